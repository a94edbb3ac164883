package beldanix.shsm.vendor;

import android.util.Log;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.service.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Finds the cloud and SD card records of one camera (setId) for a player, and answers on the main thread through
 * the OnCallbackListener. Cloud records are the recordings the camera's alarm messages point at; SD card records
 * are asked of the camera.
 */
public class CloudSDControlManager extends ControlManager {

    private static final String TAG = "CloudSDControlManager";
    /** The record is not (yet) in the cloud. */
    public static final int ERROR_NO_RECORD = 80010;
    private static final int APP_ID = 1;
    private static final int MESSAGES_PER_DAY = 1000;
    private static final int SD_GET_BEFORE = 0;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CloudSDControlManager(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
    }

    @Override
    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg) {
        Device camera = DeviceCache.getInstance().getDevice(id);
        CloudRecordPlayInfo info = CloudRecordPlayback.isMsgLinkToRecord(pushMsg)
                ? playInfo(pushMsg, pushMsg.getCreateTime()) : null;
        answerCloudRecord(camera, info);
    }

    /** Plays the record that holds the time from that time, or else the last one before it from its start. */
    @Override
    public void getCloudRecordPlayInfo(long time) {
        Device camera = DeviceCache.getInstance().getDevice(id);
        subscribe(messagesBefore(time + 1000, MESSAGES_PER_DAY)
                .map(messages -> messages.isEmpty() ? null : playInfo(messages.get(0), time)),
                info -> answerCloudRecord(camera, info),
                error -> answerCloudRecord(camera, null));
    }

    /** The cloud records of the day that starts at dayStart, oldest first. */
    @Override
    public void getCloudRecordList(long dayStart) {
        long dayEnd = dayStart + TimeUnit.DAYS.toMillis(1);
        subscribe(messagesBefore(dayEnd, MESSAGES_PER_DAY).map(messages -> {
            ArrayList<CloudRecordInfo> records = new ArrayList<>();
            for (PushMsg message : messages) {
                if (message.getCreateTime() >= dayStart) {
                    records.add(new CloudRecordInfo(message.getCreateTime(),
                            TimeUnit.SECONDS.toMillis(message.getRecordTimeLen())));
                }
            }
            Collections.reverse(records);
            return records;
        }), records -> {
            if (onCallbackListener != null) {
                onCallbackListener.onRecordListCallback(records);
            }
        }, error -> Log.e(TAG, "cloud records: " + error));
    }

    /** Plays the card's last record that starts at or before the time, from the time when the record holds it. */
    @Override
    public void getSDRecordPlayInfo(long time, int count) {
        Device camera = DeviceCache.getInstance().getDevice(id);
        RecordListRequest request = new RecordListRequest();
        request.setCh_no(1);
        request.setGet_num(count);
        request.setGet_type(SD_GET_BEFORE);
        long second = time / 1000L;
        request.setLast_time(second + 1);
        subscribe(Velravik.get().getDeviceSdk().command().recordList(camera.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io()), response -> {
            List<SdRecord> records = new ArrayList<>();
            for (RecordInfo record : response.getRec_lists()) {
                long end = record.getStart_time() + record.getLength();
                long from = second < end ? Math.max(record.getStart_time(), second) : record.getStart_time();
                records.add(new SdRecord(id + "/" + record.getStart_time(), 1, from, end - from));
            }
            if (records.isEmpty()) {
                Log.w(TAG, "no SD card record at " + time);
            } else if (onCallbackListener != null) {
                onCallbackListener.onSDRecordStartCallback(new SdRecordDevice(camera, records));
            }
        }, error -> Log.e(TAG, "SD card records: " + error));
    }

    @Override
    public void release() {
        subscriptions.clear();
    }

    /** The camera's alarm messages that point at a cloud record, raised before the time (ms), newest first. */
    private Observable<List<PushMsg>> messagesBefore(long time, int count) {
        return MessageService.getService().getPushMsgListV4(APP_ID, id, 0, 0L, time, count)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    List<PushMsg> linked = new ArrayList<>();
                    for (PushMsg message : result.getMsgs()) {
                        if (CloudRecordPlayback.isMsgLinkToRecord(message)) {
                            linked.add(message);
                        }
                    }
                    return linked;
                });
    }

    /**
     * A record path reads "bucket.host/object", or is a clip's path of its own. The offset is where the time
     * (ms) lies in the record, 0 for a time outside it.
     */
    private static CloudRecordPlayInfo playInfo(PushMsg message, long time) {
        long length = TimeUnit.SECONDS.toMillis(message.getRecordTimeLen());
        long offset = time - message.getCreateTime();
        String path = message.getRecordPath();
        int dot = path.indexOf('.');
        int slash = path.indexOf('/');
        boolean stored = dot > 0 && slash > dot;
        return new CloudRecordPlayInfo(message.getPushId(), stored ? path.substring(dot + 1, slash) : "",
                stored ? path.substring(0, dot) : "", stored ? path.substring(slash + 1) : path,
                offset > 0 && offset < length ? offset : 0, message.getCreateTime(), length);
    }

    private void answerCloudRecord(Device camera, CloudRecordPlayInfo info) {
        if (onCallbackListener == null) {
            return;
        }
        if (info == null) {
            onCallbackListener.onCloudRecordStartCallback(false, ERROR_NO_RECORD, null);
        } else {
            onCallbackListener.onCloudRecordStartCallback(true, 0,
                    new CloudRecordDevice(camera, Collections.singletonList(info)));
        }
    }

    private <T> void subscribe(Observable<T> observable, rx.functions.Action1<T> onNext,
                               rx.functions.Action1<Throwable> onError) {
        subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError));
    }
}
