package com.velravik.sdk.device;

import com.velravik.push.PushDog;
import com.velravik.sdk.device.bean.OsdInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.DnsType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.IpType;
import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.v3.message.ShareStatus;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a Velravik camera (a device this machine lacks) as the platform knows it: owner,
 * name, rooms, shares, its settings that the device commands read and write, its firmware, its
 * alarm messages and its SD card and cloud records.
 */
public class StandInCamera {
    public static final String FACTORY_FIRMWARE = "1.0.0";
    /** The newest firmware the platform offers for the stand-in cameras. */
    public static final String LATEST_FIRMWARE = "1.0.1";
    /** The size of the stand-in camera's SD card; each record takes one MB of it. */
    public static final int SD_SIZE_MB = 16000;
    /** SD card states as GetSdcStatusResponse reports them (0 normal, 1 no card). */
    public static final int SD_NORMAL = 0;
    public static final int SD_NONE = 1;

    public final String deviceId;
    public StandInPlatform.Account owner;
    public String name;
    /** False while the camera is switched off or cut from the network. */
    public volatile boolean online = true;
    public String model = "IPC";
    /** The kind of camera the platform reports (FISH_EYE_IPC for a fisheye camera). */
    public DeviceType deviceType = DeviceType.IPC;
    public final Map<String, String> areas = new LinkedHashMap<>();
    public final Map<String, ShareStatus> shares = new LinkedHashMap<>();

    public AlarmLevel motion = AlarmLevel.Medium;
    public AlarmLevel sound = AlarmLevel.Close;
    public AlarmLevel openi2o = AlarmLevel.Close;
    public AlarmLevel shadow = AlarmLevel.Close;
    public AlarmLevel smoke = AlarmLevel.Close;
    public AlarmLevel other = AlarmLevel.Close;
    public FlipType flip = FlipType.UPRIGHT;
    public PowerFrequency powerFrequency = PowerFrequency._50HZ;
    public int videoQuality = 60;
    public OsdInfo osd = new OsdInfo();
    public long timeOffset;
    public String timeZone = "GMT+00:00";
    public IpType ipType = IpType.DHCP;
    public DnsType dnsType = DnsType.DHCP;
    public String ipaddr = "127.0.0.1";
    public String netmask = "255.0.0.0";
    public String gateway = "127.0.0.1";
    public String dns1 = "127.0.0.1";
    public String dns2 = "";
    public int httpPort = 80;
    public String essid = "";
    public String authKey = "";
    public List<RecordPlan> recordPlans = new ArrayList<>();
    public int sdStatus = SD_NORMAL;
    public int reboots;
    /** The card time (s) that the last SD card playback started from. */
    public long sdPlaybackFrom;
    public String firmware = FACTORY_FIRMWARE;
    public CloudState cloudState = CloudState.NOT_OPEN;
    /** The cloud plan while it is open: its end (ms) and the days it keeps records. */
    public long cloudExpireTime = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
    public int cloudCycleDays = 7;
    public final List<PushMsg> alarms = new ArrayList<>();
    public final List<RecordInfo> sdRecords = new ArrayList<>();
    /** The records the camera stored in the cloud, by object name (the alarm message's id). */
    public final Map<String, byte[]> cloudRecords = new LinkedHashMap<>();

    public StandInCamera(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Back to factory settings, as a reset does; owner, name and shares stay with the platform. */
    public void restoreFactorySettings() {
        StandInCamera factory = new StandInCamera(deviceId);
        motion = factory.motion;
        sound = factory.sound;
        openi2o = factory.openi2o;
        shadow = factory.shadow;
        smoke = factory.smoke;
        other = factory.other;
        flip = factory.flip;
        powerFrequency = factory.powerFrequency;
        videoQuality = factory.videoQuality;
        osd = factory.osd;
        timeOffset = 0;
        timeZone = factory.timeZone;
        recordPlans = new ArrayList<>();
        essid = "";
        authKey = "";
    }

    /**
     * The camera detects motion or sound at the given time (ms): it reports an alarm message to the
     * platform and, with a working SD card, records the event there. Nothing in the app calls this;
     * it is what the camera itself does.
     */
    public synchronized void alarm(PushMsgType type, long time, int lengthSeconds) {
        PushMsg message = new PushMsg();
        message.setMsgId(UUID.randomUUID().toString());
        message.setPushId(message.getMsgId());
        message.setMsgType(type);
        message.setDeviceId(deviceId);
        message.setAlarmDeviceId(deviceId);
        message.setChannel(1);
        message.setCreateTime(time);
        message.setAlarmTime(time / 1000L);
        message.setRecordPath(cloudState == CloudState.OPENED ? bucket() + ".records/" + message.getMsgId() : "");
        if (cloudState == CloudState.OPENED) {
            cloudRecords.put(message.getMsgId(), cloudRecord(time, lengthSeconds));
        }
        message.setRecordTimeLen(lengthSeconds);
        alarms.add(message);
        StandInPlatform.push(PushDog.ACTION_ALARM_MSG, message);
        if (sdStatus == SD_NORMAL) {
            sdRecords.add(new RecordInfo(time / 1000L, lengthSeconds, 1));
        }
    }

    /** The cloud bucket of the camera's records: a valid bucket name (3 to 63 lower-case letters and digits) from its id. */
    private String bucket() {
        String name = "rec" + deviceId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        return name.substring(0, Math.min(63, name.length()));
    }

    /**
     * A record as the camera stores it in the cloud: a 100-byte picture (width, height and time, then blank) each
     * 100 ms, so that a byte's offset is its time (ms) in the record, then the file's 2048-byte tail, whose second and
     * third bytes name the audio and the video codec.
     */
    private static byte[] cloudRecord(long time, int lengthSeconds) {
        int units = lengthSeconds * 10;
        ByteBuffer record = ByteBuffer.allocate(units * 100 + 2048);
        for (int i = 0; i < units; i++) {
            record.position(i * 100);
            record.putInt(640).putInt(360).putLong(time + i * 100L);
        }
        record.put(units * 100 + 1, (byte) 0x65).put(units * 100 + 2, (byte) 0x01);
        return record.array();
    }
}
