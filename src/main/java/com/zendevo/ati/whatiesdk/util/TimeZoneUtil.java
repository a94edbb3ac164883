/*
 * Returns the device's current offset from UTC as hours times 100 plus minutes. The current UTC
 * time from time4j is cut to date-and-seconds text, parsed as local time, and compared with the
 * system clock. The difference, rounded to ten seconds, is the offset.
 */
package com.zendevo.ati.whatiesdk.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.time4j.Moment;
import net.time4j.SystemClock;

public class TimeZoneUtil {
    private static final String TAG = "TimeZoneUtil";

    public static int getCurrentTimeZone() {  //需要导入net.time4j包

        Moment moment = SystemClock.currentMoment();//当前时间
        //获取时区
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int num = 0;
        //moment.toString()  2016-03-03T10:59:51,00Z[Europe/London]
        String s = moment.toString().substring(0, moment.toString().indexOf("T")) + " " + moment.toString().substring(moment.toString().indexOf("T") + 1, moment.toString().indexOf(",") + 1);
        try {
            // Parsing UTC wall-clock text in the default zone gives an instant early by the local
            // offset. For example, a UTC+8 zone gives about 28800 seconds, which becomes num 480.
            Date parse = simpleDateFormat.parse(s);
            // 本地时间与UTC时间之差（秒，取整到10秒）
            long num2 = Math.round((System.currentTimeMillis() - parse.getTime()) / (10.0 * 1000)) * 10L;
            // 以分钟为单位的偏移量
            num = (int) (num2 / 60L);
            // Result reads as hours then minutes: num 480 gives 800, num 330 gives 530, num -330
            // gives -530, num 345 gives 545.
            int zone = num / 60 * 100 + num % 60;
            Log.d("MainActivityT", "getTimeInfo: zone          " + zone);
            Log.d("MainActivityT", "getTimeInfo: num2          " + num2);
            Log.d("MainActivityT", "getTimeInfo: zone          " + num);

            return zone;

        } catch (ParseException e) {
            e.printStackTrace();
            // num is still 0 here, so a parse failure reports an offset of zero.
            return num;
        }
    }

}
