package beldanix.shsm.vendor;

import android.os.Environment;

import com.velravik.sdk.platform.entity.device.Device;

import beldanix.shsm.BuildConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the camera pictures and recordings of a camera account go: snapshots, recordings and their thumbnails
 * each in a folder of the account under the app's folder on external storage. Names carry the camera and the time.
 */
public final class FileUtils {

    private static final String SNAPSHOTS = "snapshots";
    private static final String RECORDS = "records";
    private static final String THUMBS = "thumbs";

    private FileUtils() {
    }

    /** The account's snapshot folder, made when missing; null when it cannot be made. */
    public static File getSnapshotDir(String username) {
        return dir(username, SNAPSHOTS);
    }

    public static String getSavedScreenShotPath(File dir, Device device) {
        String name = device.getDeviceName() != null ? device.getDeviceName() : device.getDeviceId();
        return new File(dir, clean(name) + "_" + now() + ".jpg").getPath();
    }

    public static String getRecordFilePath(String username, String alias, int channel, String extension) {
        return record(username, clean(alias) + "_" + channel + "_" + now() + extension);
    }

    public static String getRecordFilePathPortraitBell(String username, String alias, int channel, String extension) {
        return record(username, clean(alias) + "_" + channel + "_portrait_" + now() + extension);
    }

    /** The fisheye view setting is kept in the name, so the recording can be shown as it was seen. */
    public static String getRecordFilePathPortraitFisher(String username, String deviceId, int channel,
                                                         String configText, String extension) {
        return record(username, clean(deviceId) + "_" + channel + "_" + now() + "_" + configText + extension);
    }

    public static String getRecordFileThumbPath(String username, String recordFilePath, String extension) {
        File thumbs = dir(username, THUMBS);
        if (thumbs == null || recordFilePath == null) {
            return null;
        }
        String name = new File(recordFilePath).getName();
        if (name.endsWith(extension)) {
            name = name.substring(0, name.length() - extension.length());
        }
        return new File(thumbs, name + ".jpg").getPath();
    }

    private static String record(String username, String name) {
        File records = dir(username, RECORDS);
        return records == null ? null : new File(records, name).getPath();
    }

    private static File dir(String username, String kind) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                BuildConfig.APPLICATION_ID + File.separator + clean(username) + File.separator + kind);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    private static String clean(String name) {
        return name == null || name.isEmpty() ? "unknown" : name.replaceAll("[^A-Za-z0-9._@-]", "_");
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
