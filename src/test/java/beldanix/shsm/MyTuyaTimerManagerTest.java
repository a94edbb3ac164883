package beldanix.shsm;

import android.app.Application;
import android.os.Looper;

import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import beldanix.shsm.util.TimerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyTuyaTimerManagerTest {
    private final List<String> errors = new ArrayList<>();

    private final IResultStatusCallback result = new IResultStatusCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String code, String error) {
            errors.add(code);
        }
    };

    @Test
    public void listsEveryTimerOfTheDeviceAsItIsAddedEditedAndRemoved() {
        String devId = pairedPlug();
        TuyaTimerManager timers = new TuyaTimerManager();
        timers.addTimer("UserTimer", devId, "1111111", "[{\"time\":\"07:30\",\"dps\":{\"1\":true}}]", result);
        timers.addTimerWithTask("ENE", devId, "0000011", "1", "19:00", result);
        idle();
        List<TimerTask> tasks = allTimers(devId);
        assertEquals(2, tasks.size());
        Timer timer = tasks.get(0).getTimerList().get(0);
        assertEquals("UserTimer", tasks.get(0).getTimerTaskStatus().getTimerName());
        assertEquals("07:30", timer.getTime());
        assertTrue(TimerUtils.getDeviceStateFromTimer(timer));
        assertEquals("0000011", tasks.get(1).getTimerList().get(0).getLoops());

        timers.updateTimerStatus("UserTimer", devId, timer.getTimerId(), "1000001",
                "[{\"time\":\"08:15\",\"dps\":{\"1\":false}}]", result);
        timers.operateTimerInTask("ENE", devId, false, result);
        idle();
        tasks = allTimers(devId);
        timer = tasks.get(0).getTimerList().get(0);
        assertEquals("08:15", timer.getTime());
        assertEquals("1000001", timer.getLoops());
        assertFalse(TimerUtils.getDeviceStateFromTimer(timer));
        assertFalse(tasks.get(1).getTimerTaskStatus().isOpen());

        timers.removeTimer("UserTimer", devId, timer.getTimerId(), result);
        idle();
        assertTrue(allTimers(devId).get(0).getTimerList().isEmpty());
        assertTrue(errors.isEmpty());

        timers.removeTimer("UserTimer", devId, timer.getTimerId(), result);
        timers.addTimer("UserTimer", devId, "1111111", "[{\"time\":\"25:00\",\"dps\":{\"1\":true}}]", result);
        idle();
        assertEquals(List.of("TIMER_NOT_FOUND", "TIME_ILLEGAL"), errors);
    }

    @Test
    public void refusesTheListWithoutSessionOrForAnUnknownDevice() {
        String devId = pairedPlug();
        assertNull(allTimers("no-such-device"));
        assertEquals("DEVICE_NOT_FOUND", errors.get(0));
        TuyaCloud.get().logout();
        assertNull(allTimers(devId));
        assertEquals("USER_SESSION_LOSS", errors.get(1));
    }

    private List<TimerTask> allTimers(String devId) {
        List<List<TimerTask>> found = new ArrayList<>();
        new MyTuyaTimerManager().getAllTimerWithDeviceId(devId, new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> timerTasks) {
                found.add(timerTasks);
            }

            @Override
            public void onError(String code, String error) {
                errors.add(code);
            }
        });
        idle();
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new account, logged in, with a plug paired into its home. */
    private String pairedPlug() {
        String email = UUID.randomUUID() + "@example.org";
        TuyaCloud cloud = TuyaCloud.get();
        try {
            cloud.register(email, "secret1");
            cloud.login(email, "secret1");
            cloud.waitForPairing("plug");
            return cloud.pair(cloud.activatorToken(), "home").getDevId();
        } catch (TuyaCloud.Failure f) {
            throw new AssertionError(f);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
