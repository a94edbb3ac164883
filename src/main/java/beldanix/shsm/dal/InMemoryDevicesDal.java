/*
 * Keeps the app's device lists in memory, one per vendor source: cameras converted from Velravik
 * SDK devices alongside the raw SDK list, plus Tuya, Quavonex sensor and ATI lists of internal
 * devices. Each save method clears its list, converts the SDK objects through the matching
 * converter, and drops nulls and unwanted kinds. It then sends a local DEVICE_LIST_CHANGED
 * broadcast so listeners can reload. Getters hand out the live lists, while getDevices and
 * getSmartDevices build merged copies. The filter methods never touch the stored lists; they
 * select only from the list the caller passes in.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.tuya.smart.sdk.bean.DeviceBean;

import beldanix.shsm.api.converters.AtiSdkToInternalConverter;
import beldanix.shsm.api.converters.VelravikSdkToInternalConverter;
import beldanix.shsm.api.converters.QuavonexSdkToInternalConverter;
import beldanix.shsm.api.converters.TuyaSdkToInternalConverter;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import quavonex.netifysdk.Model.QuavonexDevice;

public class InMemoryDevicesDal implements DevicesDal {
    private static final String TAG = InMemoryDevicesDal.class.getSimpleName();
    /**
     * Action of the local broadcast sent by notifyDeviceListChanged; receivers must register for
     * this exact string.
     */
    public static final String DEVICE_LIST_CHANGED = "beldanix.shsm.DEVICE_LIST_CHANGED";
    /**
     * Converted cameras. Their entries track velravikDevices, but the two can differ in size,
     * because saveDevices stores the raw list as given while dropping devices the converter turns
     * into null.
     */
    private List<Camera> cameras = new LinkedList<>();
    private List<Device> velravikDevices = new LinkedList<>();
    /**
     * Holds only converted devices whose isTuyaDevice() is true.
     */
    private List<beldanix.shsm.data.Device> tuya = new LinkedList<>();
    private List<beldanix.shsm.data.Device> quavonex = new LinkedList<>();// all sensors
    private List<beldanix.shsm.data.Device> ati = new LinkedList<>();

    private TuyaSdkToInternalConverter tuyaConverter;
    private VelravikSdkToInternalConverter velravikConverter = new VelravikSdkToInternalConverter();
    private QuavonexSdkToInternalConverter quavonexConverter = new QuavonexSdkToInternalConverter();
    private AtiSdkToInternalConverter atiConverter = new AtiSdkToInternalConverter();
    private CacheNames cacheNames;
    /**
     * Every use of this cache is guarded by a null check, so with it unset the lists live only in
     * memory.
     */
    private ExternalFilesDevicesCache externalFilesDevicesCache;
    private Context context;

    public InMemoryDevicesDal(Context c) {
        this.context = c;
        this.cacheNames = new CacheNames(c);
        if(externalFilesDevicesCache != null) externalFilesDevicesCache.restore();
        // Built last, so the rooms DAL receives this instance with all its lists already
        // initialised.
        this.tuyaConverter = new TuyaSdkToInternalConverter(
                new DefaultRoomsDal(c, this));
    }

    @Override
    public void saveDevices(List<Device> devices) {
        // A null or empty list skips the replace step, so the previous cameras and velravikDevices
        // are kept, but the broadcast below still goes out. Example: saveDevices(emptyList) leaves
        // three stored cameras in place.
        if (devices != null && !devices.isEmpty())
            saveDevices(devices, null);
        notifyDeviceListChanged();
    }

    @Override
    public void addDevice(Device dev) {
        // The converter result must be a Camera or null, or the cast throws. Both lists grow only
        // on a successful conversion, no info result is passed in, and no broadcast is sent.
        Camera cam = (Camera) velravikConverter.convert(dev, null);
        if(cam != null) {
            cameras.add(cam);
            velravikDevices.add(dev);
        }
    }

    @Override
    public void saveDevices(List<Device> devices, DeviceBaseInfoResultV4 deviceInfos) {
        // Stores the caller's list object itself, so later addDevice, remove and reset calls
        // change that same list. devices must be non-null here, or the loop below throws.
        velravikDevices = devices;

        // Cleared and refilled in place, so a list already handed out by getCameras sees the new
        // content.
        cameras.clear();
        for (Device d : devices) {
            Camera cam = (Camera) velravikConverter.convert(d, deviceInfos);
            if (cam != null)
                cameras.add(cam);
        }
        // Persisting and alias saving happen only for a non-empty result, so when every conversion
        // returns null the earlier aliases stay untouched.
        if(!cameras.isEmpty() && externalFilesDevicesCache != null) {
            externalFilesDevicesCache.persistCameras();
        }
        if (!cameras.isEmpty()) {
            Map<String, String> camerasMap = getAliases(cameras);
            cacheNames.saveAliases(camerasMap);
        }

        notifyDeviceListChanged();
    }


    /**
     * Maps each device id to its display name for cacheNames; with duplicate ids, the later
     * camera's name wins.
     */
    private Map<String, String> getAliases(List<Camera> cameras) {
        Map<String, String> res = new HashMap<>();
        for (Camera c:cameras)
            res.put(c.getDeviceId(), c.getName());
        return res;
    }

    @Override
    public void saveTuyaDevices(List<DeviceBean> devices) {
        // devices must be non-null, because size() is read before anything else.
        Log.d(TAG, "Saving " + devices.size() + " Tuya devices");
        // Cleared in place as in the other save methods; a null conversion or a non-Tuya device is
        // skipped silently.
        tuya.clear();
        for(DeviceBean d : devices) {
            beldanix.shsm.data.Device tuyaDevice = tuyaConverter.convert(d);
            if(tuyaDevice != null) {
                Log.i(TAG, "tuya device :" +tuyaDevice.toString());
                if(tuyaDevice.isTuyaDevice()) {
                    tuya.add(tuyaDevice);
                }
            }
        }
        // Written to disk only when at least one device survived the filter.
        if(!tuya.isEmpty() && externalFilesDevicesCache != null) {
            externalFilesDevicesCache.persistTuya();
        }
        notifyDeviceListChanged();
    }

    @Override
    public void saveQuavonexDevices(List<QuavonexDevice> quavonexDevices) {
        Log.d(TAG, "Saving " + quavonexDevices.size() + " Quavonex devices");
        // Keeps only converted devices reporting isSensor(); nothing is written to disk for this
        // list.
        this.quavonex.clear();
        for(QuavonexDevice d : quavonexDevices) {
            beldanix.shsm.data.Device quavonexDevice = quavonexConverter.convert(d);
            if(quavonexDevice != null) {
                Log.i(TAG, "quavonex device :" +quavonexDevice.toString());
                if(quavonexDevice.isSensor()) {
                    this.quavonex.add(quavonexDevice);
                }
            }
        }
        notifyDeviceListChanged();
    }

    @Override
    public List<Camera> getCameras() {
        // Returns the live list, so a caller's add or remove changes this DAL's state directly.
        return cameras;
    }

    @Override
    public List<beldanix.shsm.data.Device> getTuya() {
        return tuya;
    }

    @Override
    public List<beldanix.shsm.data.Device> getAti() {
        return ati;
    }

    @Override
    public List<beldanix.shsm.data.Device> getSmartDevices() {
        // A fresh list with Tuya devices first, then ATI. Cameras and sensors are left out, and
        // changes to this copy do not reach the stored lists.
        return new ArrayList<beldanix.shsm.data.Device>()
        {
            {
                addAll(tuya);
                addAll(ati);
            }
        };
    }

    @Override
    public List<beldanix.shsm.data.Device> filterLamps(List<beldanix.shsm.data.Device> chosenDevices) {
        // Like the other filters, keeps the input order and returns a new list; a null element
        // throws on the kind check.
        List<beldanix.shsm.data.Device> res = new LinkedList<>();
        for(beldanix.shsm.data.Device dev : chosenDevices) {
            if (dev.isLamp()) {
                res.add(dev);
            }
        }
        return res;
    }

    @Override
    public List<beldanix.shsm.data.Device> filterPlugs(List<beldanix.shsm.data.Device> chosenDevices) {
        List<beldanix.shsm.data.Device> res = new LinkedList<>();
        for(beldanix.shsm.data.Device dev : chosenDevices) {
            if (dev.isPlug()) {
                res.add(dev);
            }
        }
        return res;
    }

    @Override
    public List<beldanix.shsm.data.Device> filterStrips(List<beldanix.shsm.data.Device> chosenDevices) {
        List<beldanix.shsm.data.Device> result = new LinkedList<>();
        for(beldanix.shsm.data.Device dev : chosenDevices) {
            if (dev.isPowerstrip()) {
                result.add(dev);
            }
        }
        return result;
    }

    @Override
    public List<beldanix.shsm.data.Device> filterLampsPlugs(List<beldanix.shsm.data.Device> chosenDevices) {
        // Selects by isTuyaDevice() alone, so any device flagged as Tuya passes, whatever its lamp
        // or plug kind.
        List<beldanix.shsm.data.Device> res = new LinkedList<>();
        for(beldanix.shsm.data.Device dev : chosenDevices) {
            if (dev.isTuyaDevice()) {
                res.add(dev);
            }
        }
        return res;
    }

    @Override
    public List<beldanix.shsm.data.Device> filterSensors(List<beldanix.shsm.data.Device> chosenDevices) {
        // Covers door, motion, temperature, vibration and water-leak sensors; panic buttons and
        // knobs go through filterPanicButtons instead.
        return filterSensorsByType(chosenDevices, Arrays.asList(Sensor.Type.DoorSensor, Sensor.Type.MotionPIR,
                Sensor.Type.Temperature, Sensor.Type.Vibration, Sensor.Type.WaterLeak));
    }

    @Override
    public List<beldanix.shsm.data.Device> filterPanicButtons(List<beldanix.shsm.data.Device> chosenDevices) {
        return filterSensorsByType(chosenDevices, Arrays.asList(Sensor.Type.PanicButton, Sensor.Type.PanicKnob));
    }

    /**
     * Every device reporting isSensor() must be a Sensor instance, since it is cast without a
     * check. A device is added once per matching entry in types; both callers pass lists without
     * repeats, so each device appears at most once.
     */
    private List<beldanix.shsm.data.Device> filterSensorsByType(List<beldanix.shsm.data.Device> devices, List<Sensor.Type> types) {
        List<beldanix.shsm.data.Device> result = new LinkedList<>();
        for(beldanix.shsm.data.Device dev : devices) {
            if(dev.isSensor()) {
                for (Sensor.Type t: types) {
                    if (((Sensor) dev).getSensorType().equals(t)) {
                        result.add(dev);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public List<beldanix.shsm.data.Device> filterRoom(List<beldanix.shsm.data.Device> chosenDevices, String room) {
        // Devices with no room never match, and a null room argument matches nothing because
        // equals(null) is false.
        List<beldanix.shsm.data.Device> res = new LinkedList<>();
        for(beldanix.shsm.data.Device dev : chosenDevices) {
            if (dev.getRoom() != null && dev.getRoom().equals(room)) {
                res.add(dev);
            }
        }
        return res;
    }

    @Override
    public List<beldanix.shsm.data.Device> getDevices() {
        // Merges all four internal lists into a new list and sorts it by title with case-sensitive
        // String.compareTo, so titles must be non-null. Example: "attic", "Porch" and "Attic" come
        // out as "Attic", "Porch", "attic". Collections.sort is stable, so equal titles keep the
        // order cameras, Tuya, sensors, ATI.
        LinkedList<beldanix.shsm.data.Device> res = new LinkedList() {
            {
                addAll(cameras);
                addAll(tuya);
                addAll(quavonex);// Sensors
                addAll(ati);
            }
        };
        Collections.sort(res, new Comparator<beldanix.shsm.data.Device>() {
            @Override
            public int compare(beldanix.shsm.data.Device device, beldanix.shsm.data.Device device2) {
                return device.getTitle().compareTo(device2.getTitle());
            }
        });
        return res;
    }


    @Override
    public List<Device> getVelravikDevices() {
        // Live raw list; after saveDevices(List, info) it is the caller's own list object.
        return velravikDevices;
    }

    @Override
    public List<Device> filterMine(List<Device> devices) {
        List<Device> res = new LinkedList<>();
        for(Device device : devices) {
            // getGetType() must not return null, or this comparison throws.
            if (device.getGetType().equals(GetType.MINE)) {
                res.add(device);
            }
        }
        return res;
    }

    @Override
    public boolean contains(String camera) {
        // Returns false when the list reference is null, which setCameras can cause; findById has
        // no such guard.
        if (cameras == null) {
            return false;
        }
        for (Camera cam : cameras) {
            if (cam.getDeviceId().equals(camera)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Camera findById(String camera) {
        for (Camera cam : cameras) {
            if (cam.getDeviceId().equals(camera)) {
                return cam;
            }
        }

        return null;
    }

    @Override
    public beldanix.shsm.data.Device findSensorById(String deviceId) {
        for (beldanix.shsm.data.Device dev : quavonex) {
            if (dev.getDeviceId().equals(deviceId)) {
                return dev;
            }
        }
        return null;
    }

    @Override
    public beldanix.shsm.data.Device findAtiById(String deviceId) {
        for (beldanix.shsm.data.Device dev : ati) {
            if (dev.getDeviceId().equals(deviceId)) {
                return dev;
            }
        }
        return null;
    }

    private beldanix.shsm.data.Device findTuyaById(String deviceId) {
        for (beldanix.shsm.data.Device dev : tuya) {
            if (dev.getDeviceId().equals(deviceId)) {
                return dev;
            }
        }
        return null;
    }

    @Override
    public Device findVelravikDeviceById(String deviceId) {
        // Returns only the first match; getVelravikDevicesById returns every match for the same
        // id.
        for (Device dev : velravikDevices) {
            if (dev.getDeviceId().equals(deviceId)) {
                return dev;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        // Clears only the two camera lists, in place, and sends no broadcast; the Tuya, sensor and
        // ATI lists have their own reset methods.
        cameras.clear();
        velravikDevices.clear();
    }

    @Override
    public List<Device> getVelravikDevicesById(String deviceId) {
        List<Device> devices = new LinkedList<>();
        for (Device dev : velravikDevices) {
            if (dev.getDeviceId().equals(deviceId)) {
                devices.add(dev);
            }
        }

        return devices;
    }

    @Override
    public void resetTuya() {
        Log.d(TAG, "Remove all tuya devices");
        tuya.clear();
    }

    @Override
    public void remove(beldanix.shsm.data.Device dev) {
        // The list is chosen by the device's kind flags, checked in the order Tuya, camera,
        // sensor, ATI; the first true flag wins. Matching is by id, so a different object with the
        // same id still removes the stored entry. No broadcast is sent.
        if (dev.isTuyaDevice()) {
            // remove every entry with this id, duplicates included
            dev = findTuyaById(dev.getDeviceId());
            // tuya.remove drops one entry per pass, and findTuyaById searches again, so the loop
            // ends once no entry with the id is left. Example: two entries "a1" take two passes,
            // and the third search returns null.
            while (dev != null) {
                tuya.remove(dev);
                dev = findTuyaById(dev.getDeviceId());
            }
        } else if(dev.isCamera()) {
            // Removes the first matching entry from both camera lists so they stay in step.
            Camera cam = findById(dev.getDeviceId());
            if (cam != null) {
                cameras.remove(cam);
            }
            Device d = findVelravikDeviceById(dev.getDeviceId());
            if (d != null) {
                velravikDevices.remove(d);
            }
        } else if (dev.isSensor()) {
            // Only the first matching entry is removed from the sensor list, and the same holds
            // for ATI below.
            dev = findSensorById(dev.getDeviceId());
            if (dev != null) {
                quavonex.remove(dev);
            }
        } else if(dev.isAti()) {
            dev = findAtiById(dev.getDeviceId());
            if (dev != null) {
                ati.remove(dev);
            }
        }
    }

    @Override
    public void removeById(String deviceId) {
        // Removes the first match by id from the Tuya, camera and raw Velravik lists. The sensor
        // and ATI lists are not searched, and no broadcast is sent.
        beldanix.shsm.data.Device device = findTuyaById(deviceId);
        if(device != null) {
            tuya.remove(device);
        }
        Camera cam = findById(deviceId);
        if (cam != null) {
            cameras.remove(cam);
        }
        Device velravikDevice = findVelravikDeviceById(deviceId);
        if (velravikDevice != null) {
            velravikDevices.remove(velravikDevice);
        }
    }

    @Override
    public void resetQuavonex() {
        quavonex.clear();
    }

    @Override
    public void resetAti() {
        ati.clear();
    }

    public void setCameras(List<Camera> cameras) {
        // Replaces the list reference rather than its content, so lists handed out earlier by
        // getCameras no longer reflect the stored state.
        this.cameras = cameras;
    }

    public void setTuya(List<beldanix.shsm.data.Device> tuya) {
        this.tuya = tuya;
    }


    @Override
    public List<beldanix.shsm.data.Device> getSensors() {
        return quavonex;
    }

    @Override
    public List<beldanix.shsm.data.Device> saveAtiDevices(List<DeviceVo> devicesFromSdk) {
        Log.d(TAG, "Saving " + devicesFromSdk.size() + " ATI devices");
        // Keeps every non-null conversion with no kind filter.
        this.ati.clear();
        for(DeviceVo d : devicesFromSdk) {
            beldanix.shsm.data.Device atiDevice = atiConverter.convert(d);
            if(atiDevice != null) {
                this.ati.add(atiDevice);
            }
        }
        notifyDeviceListChanged();
        // Returns the live ati list, not a copy.
        return ati;
    }

    @Override
    public void notifyDeviceListChanged() {
        // Does nothing when no context is available. LocalBroadcastManager keeps the broadcast
        // inside the app's process.
        if(context != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            Intent updateDeviceListIntent = new Intent(DEVICE_LIST_CHANGED);
            manager.sendBroadcast(updateDeviceListIntent);
        }
    }

}
