package beldanix.shsm.vendor;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velravik.player.SPlayer;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.StandInCamera;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoControlManager and CloudSDControlManager driven as the camera screens drive them, against the stand-in
 * platform's camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoControlManagerTest {

    private static final float RATIO = 16f / 9f;

    private Application app;
    private String cameraId;
    private SPlayer player;
    private AccountStorage accountStorage;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private String recordPath;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Velravik.get().install(SdkBuilder.build(app));
        String user = UUID.randomUUID() + "@example.com";
        cameraId = "cam" + UUID.randomUUID().toString().replace("-", "");
        StandInPlatform.get().createAccount(user, "secret1");
        StandInPlatform.get().login(user, "secret1");
        StandInPlatform.get().addCamera(cameraId, "Front door");
        DeviceService.getService().getDeviceList(1890, 1, Integer.MAX_VALUE).toBlocking().first();

        Camera camera = new Camera();
        camera.setDeviceId(cameraId);
        DeviceCache.getInstance().setDevicesDal((DevicesDal) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DevicesDal.class}, (proxy, method, args) ->
                        method.getName().equals("getCameras") ? Collections.singletonList(camera) : null));
        accountStorage = (AccountStorage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AccountStorage.class}, (proxy, method, args) ->
                        method.getName().equals("loadUsername") ? user : null);
        player = new SPlayer(app);
        new FrameLayout(app).addView(player);
    }

    @Test
    public void liveStreamTakesSnapshotRecordsAndTalksBack() throws IOException {
        VideoControlManager manager = manager(VideoDataType.ONLINE_IPC);
        manager.setId(cameraId);
        manager.initPlay(1080, RATIO, ScreenType.One);
        manager.prepare();
        manager.startVideo();
        until(() -> events.contains("video RUNNING"));
        assertEquals(Arrays.asList("video STARTING", "video STARTED", "video RUNNING"), events.subList(0, 3));

        String snapshot = manager.capture(null);
        assertTrue(isJpeg(new File(snapshot)));
        assertTrue(events.contains("capture IDLE " + snapshot));

        manager.clickRecord();
        pause(600);
        manager.clickRecord();
        until(() -> recordPath != null);
        assertTrue(new File(recordPath).length() > 0);

        manager.clickTalk();
        until(() -> events.contains("talk STARTED"));
        manager.clickTalk();
        until(() -> events.contains("talk IDLE"));
        assertEquals(Arrays.asList("talk STARTING", "talk STARTED", "talk STOPPING", "talk STOPPED", "talk IDLE"),
                only("talk"));

        manager.release();
        List<String> video = only("video");
        assertEquals(Arrays.asList("video STOPPING", "video STOPPED", "video IDLE"),
                video.subList(video.size() - 3, video.size()));
    }

    @Test
    public void sdCardRecordPlays() {
        long time = System.currentTimeMillis() - 60_000;
        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.MOTION, time, 20);
        CloudSDControlManager records = new CloudSDControlManager(VideoDataType.DISK);
        VideoControlManager manager = manager(VideoDataType.DISK);
        records.setOnCallbackListener(new Answers() {
            @Override
            public void onSDRecordStartCallback(SdRecordDevice sdRecord) {
                assertEquals(time / 1000, sdRecord.getSdRecords().get(0).getStartTime());
                manager.setSDRecordData(sdRecord);
                manager.prepare();
                manager.startVideo();
                manager.startAudio();
            }
        });
        manager.setId(cameraId);
        records.setId(cameraId);
        manager.initPlay(1080, RATIO, ScreenType.One);
        records.getSDRecordPlayInfo(time, 1);
        until(() -> events.contains("video RUNNING") && events.contains("audio STARTED"));
        assertEquals(Arrays.asList("video STARTING", "video STARTED", "video RUNNING"), only("video"));

        manager.stopVideo();
        manager.stopAudio();
        assertEquals(Arrays.asList("audio STARTING", "audio STARTED", "audio STOPPING", "audio STOPPED",
                "audio IDLE"), only("audio"));
    }

    @Test
    public void cloudRecordOfAnAlarmPlaysToItsEnd() throws IOException {
        ServerSocket storage = cloudStorage(2048 + 48 * 100);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(storage.getLocalPort()));
        try {
            StandInCamera camera = StandInPlatform.get().camera(cameraId);
            camera.cloudState = CloudState.OPENED;
            camera.alarm(PushMsgType.MOTION, System.currentTimeMillis(), 10);
            CloudSDControlManager records = new CloudSDControlManager(VideoDataType.CLOUD_SINGLE);
            VideoControlManager manager = manager(VideoDataType.CLOUD_SINGLE);
            records.setOnCallbackListener(new Answers() {
                @Override
                public void onCloudRecordStartCallback(boolean result, int error, CloudRecordDevice cloudRecord) {
                    manager.setCloudRecordData(cloudRecord);
                    manager.prepare();
                    manager.startVideo();
                    manager.startAudio();
                }
            });
            manager.setId(cameraId);
            records.setId(cameraId);
            manager.initPlay(1080, RATIO, ScreenType.One);
            records.getCloudRecordPlayInfoByPushMsg(camera.alarms.get(0));
            until(() -> events.contains("video END"));
            assertEquals(Arrays.asList("video STARTING", "video STARTED", "video RUNNING", "video END"),
                    only("video"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            storage.close();
        }
    }

    private VideoControlManager manager(VideoDataType type) {
        VideoControlManager manager = new VideoControlManager(type, player, false, accountStorage);
        manager.setContext(app);
        manager.setOnMediaStateListener(new OnMediaStateListener() {
            @Override
            public void onVideoStateChange(String uid, MediaState state) {
                events.add("video " + state);
            }

            @Override
            public void onAudioStateChange(MediaState state) {
                events.add("audio " + state);
            }

            @Override
            public void onCaptureStateChange(MediaState state, String path) {
                events.add("capture " + state + " " + path);
            }

            @Override
            public void onTalkStateChange(MediaState state) {
                events.add("talk " + state);
            }

            @Override
            public void onRecordStateChange(MediaState state, int duration, String path) {
                if (state == MediaState.STOPPED) {
                    recordPath = path;
                }
            }
        });
        return manager;
    }

    private List<String> only(String kind) {
        List<String> found = new ArrayList<>();
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(kind + " ")) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /**
     * The cloud's record storage as the OSS client reaches it through the HTTP proxy setting: any object is the
     * given number of bytes, served whole or by range, one request a connection.
     */
    private static ServerSocket cloudStorage(int size) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                            StandardCharsets.ISO_8859_1));
                    String method = in.readLine().split(" ")[0];
                    int from = 0;
                    int to = size - 1;
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) {
                            String[] bounds = line.substring(13).split("-");
                            from = Integer.parseInt(bounds[0].trim());
                            to = bounds.length > 1 ? Math.min(to, Integer.parseInt(bounds[1].trim())) : to;
                        }
                    }
                    boolean whole = from == 0 && to == size - 1;
                    String head = (whole ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content")
                            + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + (to - from + 1)
                            + (whole ? "" : "\r\nContent-Range: bytes " + from + "-" + to + "/" + size)
                            + "\r\nConnection: close\r\n\r\n";
                    OutputStream out = socket.getOutputStream();
                    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                    if (!method.equals("HEAD")) {
                        out.write(new byte[to - from + 1]);
                    }
                    out.flush();
                } catch (IOException | RuntimeException e) {
                    // closed, or a request cut short: serve the next
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private static boolean isJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pause(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the stream's threads run while the main looper handles what they post. */
    private static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
