/*
 * Saves two device lists of an InMemoryDevicesDal as JSON files in app-private storage and reads
 * them back. The Gson instance writes a "type" field, so Camera, Lamp, Plug and PowerStrip objects
 * come back as their own classes. persistCameras and persistTuya each write one file, and restore
 * reads both files back into the same DAL, the camera file first.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Plug;
import beldanix.shsm.data.PowerStrip;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ExternalFilesDevicesCache {
    private static final String TAG = ExternalFilesDevicesCache.class.getSimpleName();

    private static final String TUYA_CACHE_FILE = "tuya.json";
    private static final String VELRAVIK_CACHE_FILE = "velravik.json";
    private Context context;
    private InMemoryDevicesDal devicesDal;
    private Gson gson;

    ExternalFilesDevicesCache(Context context, InMemoryDevicesDal devicesDal) {
        this.context = context;
        this.devicesDal = devicesDal;
        initGson();
    }

    private void initGson() {
        // Only the four registered subclasses can be written or read through the Device type, and
        // each is labelled by its simple class name in the "type" field.
        RuntimeTypeAdapterFactory<Device> deviceAdapter = RuntimeTypeAdapterFactory
                .of(Device.class, "type")
                .registerSubtype(Camera.class)
                .registerSubtype(Lamp.class)
                .registerSubtype(Plug.class)
                .registerSubtype(PowerStrip.class);
        gson = new GsonBuilder().registerTypeAdapterFactory(deviceAdapter).create();
    }

    void persistCameras() {

        Log.i(TAG, "Persist devices to cache");
        try {
            String serialized = gson.toJson(devicesDal.getCameras());
            // MODE_PRIVATE replaces any earlier file content instead of appending to it.
            FileOutputStream fileOutputStream = context.openFileOutput(VELRAVIK_CACHE_FILE, Context.MODE_PRIVATE);
            IOUtils.write(serialized, fileOutputStream, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "Could not save devices to cache file");
        }
    }

    public void persistTuya() {
        Log.i(TAG, "Persist devices to cache");
        try {
            String serialized = gson.toJson(devicesDal.getTuya());
            FileOutputStream fileOutputStream = context.openFileOutput(TUYA_CACHE_FILE, Context.MODE_PRIVATE);
            IOUtils.write(serialized, fileOutputStream, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "Could not save devices to cache file");
        }
    }

    void restore() {
        // Both files are parsed with the ArrayList<Device> type, and the "type" field picks each
        // element's class. If the camera file cannot be read, the IOException skips the second
        // file and neither list changes. If only the second file fails, the cameras are already
        // restored.
        Log.i(TAG, "Restore devices from cache");
        long start = System.currentTimeMillis();
        try {
            Type dataType = new TypeToken<ArrayList<Device>>() {}.getType();
            FileInputStream fileInputStream = context.openFileInput(VELRAVIK_CACHE_FILE);
            String dataString = IOUtils.toString(fileInputStream, "UTF-8");
            devicesDal.setCameras(gson.<List<Camera>>fromJson(dataString, dataType));
            fileInputStream = context.openFileInput(TUYA_CACHE_FILE);
            dataString = IOUtils.toString(fileInputStream, "UTF-8");
            devicesDal.setTuya(gson.<List<Device>>fromJson(dataString, dataType));
        } catch (IOException e) {
            Log.i(TAG, "Could not read devices from cache file file.");
        }

        long end = System.currentTimeMillis();

        // The count comes from whatever the DAL holds after the attempt, including lists left
        // unchanged by a failed read.
        Log.i(TAG, "Restored " + (devicesDal.getCameras().size() + devicesDal.getTuya().size()) + " devices in " + (end - start) + "ms");
    }
}
