package com.velravik.video.thumb.task.obtainCloudRecordPicture;

import android.content.Context;
import android.util.Log;

import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.jni.Decoder;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.thumb.task.ThumbFileUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the video library's thumbnail task: it plays an alarm's cloud record until the first picture,
 * decodes it and saves it, as the player shows it, as the record's thumbnail file.
 */
public class ObtainCloudRecordPictureTask implements Runnable {

    private static final String TAG = "ObtainCloudRecordPicture";
    private static final long WAIT_SECONDS = 30;

    private final Context context;
    private final CloudRecordStorageType type;
    private final String account;
    private final String deviceId;
    private final int channel;
    private final PushMsg record;

    public ObtainCloudRecordPictureTask(Context context, CloudRecordStorageType type, String account, String deviceId,
                                        int channel, PushMsg record) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.account = account;
        this.deviceId = deviceId;
        this.channel = channel;
        this.record = record;
    }

    String getPushId() {
        return record.getPushId();
    }

    @Override
    public void run() {
        CountDownLatch done = new CountDownLatch(1);
        VelravikPlayer picture = new VelravikPlayer(context);
        picture.bind(deviceId, deviceId);
        Decoder decoder = new Decoder(context, 0);
        String path = ThumbFileUtil.thumbFile(context, record.getPushId(), account).getPath();
        CloudRecordPlayback playback = new CloudRecordPlayback();
        boolean playing = playback.playVideoToCatchPicByPushMsg(type, record,
                (pixformat, channels, timestamp, isKeyFrame, data) -> {
                    if (done.getCount() == 0) {
                        return;
                    }
                    ByteBuffer unit = ByteBuffer.allocateDirect(data.length).put(data);
                    decoder.consumeNalUnitsFromDirectBuffer(unit, data.length, timestamp, isKeyFrame);
                    ByteBuffer frame = ByteBuffer.allocateDirect(Math.max(0, decoder.getOutputByteSize()));
                    if (decoder.decodeFrameToDirectBuffer(frame) > 0) {
                        picture.onDecodedData(channel, timestamp, 0, 0, frame, decoder.getWidth(),
                                decoder.getHeight());
                        picture.screenShot(path, false, false);
                        done.countDown();
                    }
                },
                error -> done.countDown());
        try {
            if (playing && !done.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                Log.w(TAG, "no picture of " + record.getPushId());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            playback.stop();
            decoder.destroy();
        }
    }
}
