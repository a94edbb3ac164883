package beldanix.shsm.vendor;

import android.app.Application;
import android.os.Looper;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.service.DeviceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud records the timeline and the event player find, as TimelineVideoPlaybackFragment and
 * VideoPlaybackFragment ask for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudSDControlManagerTest {

    private String cameraId;
    /**
     * Platform side of the camera under test; its cloudState and its alarm(type, startMs, seconds)
     * calls decide what the manager can find.
     */
    private StandInCamera camera;

    @Before
    public void setUp() {
        Velravik.get().install(SdkBuilder.build(RuntimeEnvironment.getApplication()));
        // Random user and camera ids keep each test's account and camera apart from those earlier
        // tests left on the same StandInPlatform.
        String user = UUID.randomUUID() + "@example.com";
        cameraId = "cam" + UUID.randomUUID().toString().replace("-", "");
        StandInPlatform.get().createAccount(user, "secret1");
        StandInPlatform.get().login(user, "secret1");
        StandInPlatform.get().addCamera(cameraId, "Front door");
        // toBlocking().first() waits for the device list request to answer, so it has finished
        // before any test starts.
        DeviceService.getService().getDeviceList(1890, 1, Integer.MAX_VALUE).toBlocking().first();
        camera = StandInPlatform.get().camera(cameraId);
    }

    @Test
    public void theTimelineGetsTheDaysCloudRecordsOldestFirst() {
        // Start of yesterday in UTC, because toDays truncates: with now at 10.5 days since the
        // epoch this is 9 days in milliseconds, and the queried day runs 24 hours from there.
        long dayStart = TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - 1);
        // The alarm test below leaves cloudState as it is and gets ERROR_NO_RECORD; this test
        // opens it so that the alarms give records.
        camera.cloudState = CloudState.OPENED;
        // This alarm ends 50 s before dayStart, and the last one starts a second after the day
        // ends, so only the two alarms between them should be listed; the SOUND alarm counts as
        // well as MOTION.
        camera.alarm(PushMsgType.MOTION, dayStart - 60_000, 10);
        camera.alarm(PushMsgType.MOTION, dayStart + 3_600_000, 30);
        camera.alarm(PushMsgType.SOUND, dayStart + 7_200_000, 20);
        camera.alarm(PushMsgType.MOTION, dayStart + TimeUnit.DAYS.toMillis(1) + 1000, 10);
        List<CloudRecordInfo> day = new ArrayList<>();
        CloudSDControlManager records = manager(new Answers() {
            @Override
            public void onRecordListCallback(ArrayList<CloudRecordInfo> list) {
                day.addAll(list);
            }
        });
        records.getCloudRecordList(dayStart);
        // idleUntil gives up after about 2 s without failing, so a missing answer shows up as a
        // size of 0 below.
        idleUntil(() -> !day.isEmpty());
        assertEquals(2, day.size());
        assertEquals(dayStart + 3_600_000, day.get(0).getStartTime());
        assertEquals(30_000, day.get(0).getTimeLen());
        assertEquals(dayStart + 7_200_000, day.get(1).getStartTime());
    }

    @Test
    public void anAlarmWithoutCloudRecordIsNotFound() {
        camera.alarm(PushMsgType.SOUND, System.currentTimeMillis(), 10);
        // Stays -1 if the callback never runs, so the assertion below then fails.
        int[] error = {-1};
        CloudSDControlManager records = manager(new Answers() {
            @Override
            public void onCloudRecordStartCallback(boolean result, int code, CloudRecordDevice cloudRecord) {
                assertFalse(result);
                assertNull(cloudRecord);
                error[0] = code;
            }
        });
        records.getCloudRecordPlayInfoByPushMsg(camera.alarms.get(0));
        // Checked straight after the call without idling, so the failure answer must arrive inside
        // getCloudRecordPlayInfoByPushMsg.
        assertEquals(CloudSDControlManager.ERROR_NO_RECORD, error[0]);
    }

    @Test
    public void theEventPlayerFindsTheCloudRecordPlayingAtATime() {
        camera.cloudState = CloudState.OPENED;
        // Ten minutes back. The two 30 s records cover time to time + 30 s and time + 120 s to
        // time + 150 s, so time + 15 s falls in the first.
        long time = System.currentTimeMillis() - 600_000;
        camera.alarm(PushMsgType.MOTION, time, 30);
        camera.alarm(PushMsgType.MOTION, time + 120_000, 30);
        CloudRecordDevice[] found = new CloudRecordDevice[1];
        CloudSDControlManager records = manager(new Answers() {
            @Override
            public void onCloudRecordStartCallback(boolean result, int code, CloudRecordDevice cloudRecord) {
                found[0] = cloudRecord;
            }
        });
        records.getCloudRecordPlayInfo(time + 15_000);
        idleUntil(() -> found[0] != null);
        assertEquals(time, found[0].getCloudRecordPlayInfos().get(0).getStartTime());
        assertNotNull(found[0].getDevice());
    }

    /**
     * Sets the listener before the id; every test makes its lookup call only after both are set.
     */
    private CloudSDControlManager manager(OnCallbackListener listener) {
        CloudSDControlManager records = new CloudSDControlManager(VideoDataType.CLOUD);
        records.setOnCallbackListener(listener);
        records.setId(cameraId);
        return records;
    }

    /**
     * Runs at most 200 rounds of a main-looper idle plus a 10 ms sleep, about 2 s, and stops early
     * once the condition holds; it asserts nothing itself.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Empty answers for every callback, so each test overrides only the one it checks.
     */
    private abstract static class Answers implements OnCallbackListener {
        @Override
        public void onCloudRecordStartCallback(boolean result, int error, CloudRecordDevice cloudRecord) {
        }

        @Override
        public void onSDRecordStartCallback(SdRecordDevice sdRecord) {
        }

        @Override
        public void onRecordListCallback(ArrayList<CloudRecordInfo> cloudRecordInfoList) {
        }

        @Override
        public void onCloudStateCallback(DeviceCloudInfo cloudInfo) {
        }

        @Override
        public void onCloudStateListCallback(List<DeviceCloudInfo> cloudInfoList) {
        }

        @Override
        public void onSDStateCallback(GetBaseInfoResponse getBaseInfoResponse) {
        }
    }
}
