/*
 * Makes a lamp switch on and off at random times through the week while the home is away. It does
 * this by creating Tuya timers under the name TIMERTASK and later deleting the timers found under
 * that name. switchMode is the entry point: it creates or removes the timers and then stores the
 * flag through DisruptionDal, which isEnabled reads back. Timer creation and removal are sent
 * asynchronously, and their results are only logged.
 */
package beldanix.shsm.bll;

import android.app.Application;
import android.util.Log;

import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwaySwitch;

import java.util.ArrayList;
import java.util.Random;

import javax.inject.Inject;

public class RandomlyModeLogicImpl implements RandomlyModeLogic {
    private static final String TAG = RandomlyModeLogicImpl.class.getSimpleName();
    /**
     * Shared by creation and removal, so removeRandomTimers deletes only timers carrying this
     * name.
     */
    private static final String TIMERTASK = "com.sakar.shsm.randomly";

    @Inject
    TuyaSDKApi tuyaSDKApi;
    @Inject
    HomeAwaySwitch homeAwaySwitchState;
    @Inject
    DisruptionDal disruptionDal;

    private static final int TIMERS_PER_DAY = 10;

    public RandomlyModeLogicImpl(Application application) {
        ((SHSMApplication) application).component.inject(this);
    }


    @Override
    public void createRandomTimers(String deviceId) {
        // Outside away mode nothing is scheduled, although switchMode still stores the flag.
        if (!homeAwaySwitchState.load().equals(HomeAwaySwitch.State.AWAY)) {
            return;
        }

        Random r = new Random();
        // One bit per weekday, shifted right for each following day
        int period = 64;
        for (int i = 0; i < 7; i++) {
            String repeat = String.format("%7s",
                    Integer.toBinaryString(period)).replace(" ", "0");

            Log.d(TAG, "New day timers --------");
            // The first event of a day falls between 00:00 and 03:58 (hours 0..3, minutes 0..58)
            // and is always an ON timer.
            int hh = r.nextInt(4);
            int mm = r.nextInt(59);
            boolean isOn = true;
            // Each step adds 1 to 3 hours until the hour reaches 23. For example, 02:15 ON, then
            // hour 4 OFF, hour 7 ON, and so on. A day gets 7 to 23 timers, and its last one may be
            // ON or OFF.
            while (hh < 23) {
                String time = String.format("%02d:%02d", hh, mm);

                if (isOn) {
                    createOnTimer(deviceId, TIMERTASK, repeat, time);
                } else {
                    createOffTimer(deviceId, TIMERTASK, repeat, time);
                }
                isOn = !isOn;
                hh += r.nextInt(3) + 1;
                mm = r.nextInt(59);
            }
            period= period >> 1;
        }
    }

    /**
     * Both wrap the time in a dp "1" instruction, true to switch on and false to switch off, and
     * pass it to createTimer.
     */
    private void createOnTimer(String deviceId, String timerName, String repeat,
                               String timerTime) {
        Log.d(TAG, "Added timer: " + timerTime + " (ON)");
        createTimer(deviceId, timerName, repeat, tuyaSDKApi.timerInstruct(timerTime, "1", true));
    }

    private void createOffTimer(String deviceId, String timerName, String repeat,
                                String timerTime) {
        Log.d(TAG, "Added timer: " + timerTime + " (OFF)");
        createTimer(deviceId, timerName, repeat, tuyaSDKApi.timerInstruct(timerTime, "1", false));
    }

    private void createTimer(String deviceId, String timerTask, String repeat, String instruct) {
        // Each timer is its own asynchronous request; a failure is only logged, so a day may end
        // up missing some of its timers.
        tuyaSDKApi.addTimerWithInstruct(timerTask, deviceId,
                repeat, instruct,
                new IResultStatusCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Timer created");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.e(TAG, "Could not create timer " + errorCode + errorMessage);
                    }
                });
    }

    private String[] randomTime() {
        Random r = new Random();
        int hh = r.nextInt(23);
        int mm = r.nextInt(59);
        return new String[]{String.format("%02d:%02d", hh, mm),
                String.format("%02d:%02d", hh + 1, mm)};
    }

    @Override
    public void removeRandomTimers(String deviceId) {
        Log.d(TAG, "Remove all timers");
        // Fetches all timer tasks of the device, then sends one removal request per timer in each
        // task named TIMERTASK.
        tuyaSDKApi.getAllTimerTasksForDevice(deviceId, new IGetAllTimerWithDevIdCallback() {

                    @Override
                    public void onSuccess(ArrayList<TimerTask> timerTasks) {
                        Log.d(TAG, "Going to remove " + timerTasks.size() + " timers");
                        for (TimerTask task : timerTasks) {
                            String timerTask = task.getTimerTaskStatus().getTimerName();
                            if (timerTask.equals(TIMERTASK)) {
                                ArrayList<Timer> list = task.getTimerList();
                                // A null timer list returns from onSuccess, so tasks later in the
                                // list are not examined.
                                if (list == null) {
                                    return;
                                }
                                for (Timer timer : list) {
                                    tuyaSDKApi.removeTimer(timerTask, deviceId,
                                            timer.getTimerId(), new IResultStatusCallback() {

                                                @Override
                                                public void onSuccess() {
                                                    Log.d(TAG, "Randomly timer removed");
                                                }

                                                @Override
                                                public void onError(String errorCode,
                                                                    String errorMessage) {
                                                    Log.e(TAG, "Could not remove timer " +
                                                            errorCode + errorMessage);
                                                }
                                            });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.e(TAG, "Could not get timers for device " +
                                errorCode + errorMessage);
                    }
                }
        );
    }

    @Override
    public boolean isEnabled(String lamp) {
        // Reads the stored flag that switchMode writes; it does not look at the timers on the
        // device.
        return disruptionDal.isRandomlyModeEnabled(lamp);
    }

    @Override
    public void switchMode(String deviceId, boolean enabled) {
        if (enabled) {
            createRandomTimers(deviceId);
        } else {
            removeRandomTimers(deviceId);
        }
        // Stored right after the create or remove requests are sent, without waiting for their
        // asynchronous results.
        disruptionDal.setRandomlyMode(deviceId, enabled);
    }
}
