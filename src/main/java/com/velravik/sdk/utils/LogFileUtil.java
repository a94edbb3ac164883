/*
 * Appends timestamped log lines to a per-day text file while a static switch is on. saveLog builds
 * the target path from getSaveDirPath and getFileName, writes one line and closes the writers, and
 * the directory is created on demand. The switch setter, its getter and saveLog are synchronized
 * on the class, so toggling and writing do not interleave.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileUtil {

    private static final String LOG_DIR = "Log";
    /**
     * Off by default, so nothing is written until openSaveFile(true) is called.
     */
    private static boolean openSaveFile = false;

    public synchronized static void openSaveFile(boolean openSaveFile) {
        LogFileUtil.openSaveFile = openSaveFile;
    }

    public synchronized static boolean getSaveFileStatus() {
        return openSaveFile;
    }

    public static synchronized void saveLog(Context mContext, String log) {
        if (!openSaveFile) {
            return;
        }

        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            // One file per calendar day, named yyyy-MM-dd.txt inside the log directory.
            String path = getSaveDirPath(mContext)
                    + File.separator
                    + getFileName();
            // The second argument opens the file in append mode, so each call adds to the day's
            // file instead of replacing it.
            fw = new FileWriter(path, true);
            pw = new PrintWriter(new BufferedWriter(fw));
            // Each record is the current time, six dashes, the message and a newline.
            pw.write(getCurrentTime() + "------");
            pw.write(log);
            pw.write("\n");
            pw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }


    private static String getSaveDirPath(Context mContext) {
        // Stays null when no Context is given, and that null is returned.
        String path = null;
        if (mContext != null) {
            // External storage is used when it is mounted or not removable; either branch ends in
            // the package name and a Log folder.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)
                    || !Environment.isExternalStorageRemovable()) {// 优先保存到SD卡中
                path = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile() + File.separator
                        + mContext.getPackageName()
                        + File.separator
                        + LOG_DIR;
            } else {// 如果SD卡不存在或无法使用，则保存到应用私有目录
                path = mContext.getFilesDir().getAbsolutePath()
                        + File.separator + mContext.getPackageName()
                        + File.separator + LOG_DIR;
            }

            File destDir = new File(path);

            if (!destDir.exists() || !destDir.isDirectory()) {
                destDir.mkdirs();
            }
        }
        return path;
    }

    public static String getFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis())) + ".txt";
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date(
                System.currentTimeMillis()));
    }

}
