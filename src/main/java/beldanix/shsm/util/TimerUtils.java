/*
 * Reads an on or off state out of Tuya timer values and turns a weekday bit string into a readable
 * list of days. A timer's value is a JSON object keyed by the timer's data point id. The boolean
 * reader falls back to the integer reader when that key does not hold a boolean.
 */
package beldanix.shsm.util;

import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.sdk.bean.Timer;

import java.text.DateFormatSymbols;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimerUtils {

    private static final String TAG = TimerUtils.class.getSimpleName();

    public static final String TASK_NAME_ENERGY_SAVING = "ENE";

    public static final String TASK_NAME_USER_TASK = "UserTimer";

    public static boolean getDeviceStateFromTimer(Timer timer) {
        boolean val;
        try {
            JSONObject jsonObject = new JSONObject(timer.getValue());
            val = jsonObject.getBoolean(timer.getDpId());
        }
        catch (JSONException e)  {
            // Reached when the value is not valid JSON, lacks the key or holds a non-boolean, so
            // the integer reading then decides.
            val = getDeviceStateFromTimerInt(timer);
        }
        return val;
    }

    public static boolean getDeviceStateFromTimerInt(Timer timer)  {
        boolean modeVal = false;
        try {

            JSONObject jsonObject = new JSONObject(timer.getValue());
            Log.d(TAG, jsonObject.toString());
            int mode = jsonObject.getInt(timer.getDpId());
            // Only mode 1 counts as on; any other number, and any parse failure, yields false.
            modeVal = mode == 1;
        }
        catch (JSONException e)  {
            e.printStackTrace();
        }
        return modeVal;
    }

    /**
     * Character i stands for slot i + 1 of the short weekday array, which starts at Sunday in slot
     * 1, and any character other than '0' marks that day. For example "0100010" selects slots 2
     * and 6, giving "Mon, Fri" in an English locale. A string longer than seven characters would
     * index past the array.
     */
    public static String getDaysStringFromBits(String bits) {
        StringBuilder days = new StringBuilder("");
        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        String[] weekDays = dfs.getShortWeekdays();
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) != '0') {
                if (!TextUtils.isEmpty(days.toString())) {
                    days.append(", ");
                }
                days.append(weekDays[i + 1]);
            }
        }
        return days.toString();
    }

}
