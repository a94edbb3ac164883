package com.velravik.sdk.utils;

import android.util.Log;

/**
 * log 工具类
 */
public final class LogUtil {

    /**
     * Only static use.
     */
    private LogUtil() {

    }

    /**
     * 获取运行类的类名
     *
     * @return 运行类的简单类名
     */
    private static String getRunClassName() {
        // 调用栈下标 4 为调用 LogUtil 日志方法的类
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        // Index 4 holds only while getRunClassName is called directly from the public method the
        // caller invoked. Another helper layer in between would shift the frame and name the wrong
        // class.
        String runClassName = element.getClassName();
        // Keeps the text after the last dot, so com.example.Foo gives Foo. A nested class keeps
        // its $ suffix.
        return runClassName.substring(runClassName.lastIndexOf('.') + 1);
    }

    /**
     * 冗长的
     */
    public static int v(String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            // -1 marks a suppressed call. Otherwise the value returned by Log is passed through.
            return -1;
        }
        return Log.v(LogUtil.getRunClassName(), msg);
    }

    /**
     * 调试
     */
    public static int d(String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.d(LogUtil.getRunClassName(), msg);
    }

    /**
     * 信息
     */
    public static int i(String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.i(LogUtil.getRunClassName(), msg);
    }

    /**
     * 警告
     */
    public static int w(String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.w(LogUtil.getRunClassName(), msg);
    }

    /**
     * 错误
     */
    public static int e(String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.e(LogUtil.getRunClassName(), msg);
    }

    public static int v(Object msg) {
        if (!isDebug() || msg == null) {
            return -1;
        }
        // The Object overloads log msg.toString() and do not call writeFile.
        return Log.v(LogUtil.getRunClassName(), msg.toString());
    }

    public static int d(Object msg) {
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.d(LogUtil.getRunClassName(), msg.toString());
    }

    public static int i(Object msg) {
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.i(LogUtil.getRunClassName(), msg.toString());
    }

    public static int w(Object msg) {
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.w(LogUtil.getRunClassName(), msg.toString());
    }

    public static int e(Object msg) {
        if (!isDebug() || msg == null) {
            return -1;
        }
        return Log.e(LogUtil.getRunClassName(), msg.toString());
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return int
     */
    public static int v(String tag, String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        // Goes through separateLog, so long messages are split and 1 is returned.
        return separateLog(msg, tag, "v");
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return int
     */
    public static int d(String tag, String msg) {
        // Unlike the other tag overloads, this one does not call writeFile.
        if (!isDebug() || msg == null) {
            return -1;
        }
        return separateLog(msg, tag, "d");
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return int
     */
    public static int i(String tag, String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return separateLog(msg, tag, "i");

    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return int
     */
    public static int w(String tag, String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return separateLog(msg, tag, "w");
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @return int
     */
    public static int e(String tag, String msg) {
        writeFile(msg);
        if (!isDebug() || msg == null) {
            return -1;
        }
        return separateLog(msg, tag, "e");
    }


    public static int v(String tag, Object... msg) {
        // The tag is not null-checked here. Null elements are dropped in getLogMessage.
        if (!isDebug()) {
            return -1;
        }

        String logMsg = getLogMessage(msg);

        return Log.v(tag, logMsg);
    }


    public static int d(String tag, Object... msg) {
        if (!isDebug()) {
            return -1;
        }

        String logMsg = getLogMessage(msg);

        return Log.d(tag, logMsg);
    }

    public static int i(String tag, Object... msg) {
        if (!isDebug()) {
            return -1;
        }

        String logMsg = getLogMessage(msg);

        return Log.i(tag, logMsg);
    }

    public static int w(String tag, Object... msg) {
        if (!isDebug()) {
            return -1;
        }

        String logMsg = getLogMessage(msg);

        return Log.w(tag, logMsg);

    }

    public static int e(String tag, Object... msg) {
        if (!isDebug()) {
            return -1;
        }

        String logMsg = getLogMessage(msg);

        return Log.e(tag, logMsg);
    }

    private static String getLogMessage(Object... msg) {
        // A null or empty array yields an empty message, which is still logged.
        if (msg == null || msg.length <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object w : msg) {
            // Null elements are skipped, and each kept element is followed by a space. So ("a",
            // null, 3) gives "a 3 " with a trailing space.
            if (msg == null || w == null) {
                continue;
            }
            sb.append(w.toString()).append(' ');
        }

        return sb.toString();
    }


    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return int
     */
    public static int v(String tag, String msg, Throwable tr) {
        // Only tag and msg are checked. tr is passed on as given.
        if (!isDebug() || msg == null || tag == null) {
            return -1;
        }
        return Log.v(tag, msg, tr);
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return int
     */
    public static int d(String tag, String msg, Throwable tr) {
        if (!isDebug() || msg == null || tag == null) {
            return -1;
        }
        return Log.d(tag, msg, tr);
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return int
     */
    public static int i(String tag, String msg, Throwable tr) {
        if (!isDebug() || msg == null || tag == null) {
            return -1;
        }
        return Log.i(tag, msg, tr);
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return int
     */
    public static int w(String tag, String msg, Throwable tr) {
        if (!isDebug() || msg == null || tag == null) {
            return -1;
        }
        return Log.w(tag, msg, tr);
    }

    /**
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     * @return int
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (!isDebug() || msg == null || tag == null) {
            return -1;
        }
        return Log.e(tag, msg, tr);
    }

    /**
     * @param caller The object that using this call.
     * @param msg    The message you would like logged.
     * @return int
     */
    public static int v(Object caller, String msg) {
        if (!isDebug() || caller == null || msg == null) {
            return -1;
        }
        // The tag is the runtime class of caller, so a subclass instance logs under the subclass
        // name.
        return Log.v(caller.getClass().getSimpleName(), msg);
    }

    /**
     * @param caller The object that using this call.
     * @param msg    The message you would like logged.
     * @return int
     */
    public static int d(Object caller, String msg) {
        if (!isDebug() || caller == null || msg == null) {
            return -1;
        }
        return Log.d(caller.getClass().getSimpleName(), msg);
    }

    /**
     * @param caller The object that using this call.
     * @param msg    The message you would like logged.
     * @return int
     */
    public static int i(Object caller, String msg) {
        if (!isDebug() || caller == null || msg == null) {
            return -1;
        }
        return Log.i(caller.getClass().getSimpleName(), msg);
    }

    /**
     * @param caller The object that using this call.
     * @param msg    The message you would like logged.
     * @return int
     */
    public static int w(Object caller, String msg) {
        if (!isDebug() || caller == null || msg == null) {
            return -1;
        }
        return Log.w(caller.getClass().getSimpleName(), msg);
    }

    /**
     * @param caller The object that using this call.
     * @param msg    The message you would like logged.
     * @return int
     */
    public static int e(Object caller, String msg) {
        if (!isDebug() || caller == null || msg == null) {
            return -1;
        }
        return Log.e(caller.getClass().getSimpleName(), msg);
    }

    public static int vWithMethodStack(String TAG, String log) {
        if (!isDebug()) {
            return -1;
        }

        // The Throwable is never thrown. It only captures the current call stack, and
        // getStackTraceString renders its message followed by those frames.
        Throwable throwable = new Throwable(log);
        String msg = Log.getStackTraceString(throwable);

        return Log.v(TAG, msg);
    }

    public static int dWithMethodStack(String TAG, String log) {
        if (!isDebug()) {
            return -1;
        }

        Throwable throwable = new Throwable(log);
        String msg = Log.getStackTraceString(throwable);

        return Log.d(TAG, msg);
    }

    public static int iWithMethodStack(String TAG, String log) {
        if (!isDebug()) {
            return -1;
        }

        Throwable throwable = new Throwable(log);
        String msg = Log.getStackTraceString(throwable);

        return Log.i(TAG, msg);
    }

    public static int wWithMethodStack(String TAG, String log) {
        if (!isDebug()) {
            return -1;
        }

        Throwable throwable = new Throwable(log);
        String msg = Log.getStackTraceString(throwable);

        return Log.w(TAG, msg);
    }

    public static int eWithMethodStack(String TAG, String log) {
        if (!isDebug()) {
            return -1;
        }

        Throwable throwable = new Throwable(log);
        String msg = Log.getStackTraceString(throwable);

        return Log.e(TAG, msg);
    }


    /**
     * Logs the message in chunks of at most 1000 characters.
     */
    private static int separateLog(String logString, String TAG, String LEVEL) {
        // Splits long messages into 1000-character pieces. For example, 2500 characters log as
        // 1000, 1000 and 500. The remainder, even an empty one, is always logged once.
        while (logString.length() > 1000) {
            String tempString = logString.substring(0, 1000);
            logString = logString.substring(1000);
            if (LEVEL.equalsIgnoreCase("i")) {
                Log.i(TAG, tempString);
            } else if (LEVEL.equalsIgnoreCase("d")) {
                Log.d(TAG, tempString);
            } else if (LEVEL.equalsIgnoreCase("e")) {
                Log.e(TAG, tempString);
            } else if (LEVEL.equalsIgnoreCase("v")) {
                Log.v(TAG, tempString);
            } else if (LEVEL.equalsIgnoreCase("w")) {
                Log.w(TAG, tempString);
            }
        }

        // A level other than i, d, e, v or w, matched ignoring case, logs nothing, yet 1 is still
        // returned.
        if (LEVEL.equalsIgnoreCase("i")) {
            Log.i(TAG, logString);
        } else if (LEVEL.equalsIgnoreCase("d")) {
            Log.d(TAG, logString);
        } else if (LEVEL.equalsIgnoreCase("e")) {
            Log.e(TAG, logString);
        } else if (LEVEL.equalsIgnoreCase("v")) {
            Log.v(TAG, logString);
        } else if (LEVEL.equalsIgnoreCase("w")) {
            Log.w(TAG, logString);
        }
        return 1;
    }

    private static boolean isDebug() {
        // Always true, so the isDebug gates never suppress output and only the null checks can
        // return -1.
        return true;
    }

    /**
     * Empty body, so the writeFile calls made before the null checks have no effect, even for null
     * messages.
     */
    private static void writeFile(String msg) {
        // 日志暂不写入本地文件
    }


}
