package com.velravik.sdk.platform.service;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.message.v4.GetPushMsgListResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Stand-in for the Velravik SDK's MessageService: a camera's alarm messages, paged back in time. */
public class MessageService {
    private static final MessageService INSTANCE = new MessageService();

    public static MessageService getService() {
        return INSTANCE;
    }

    /** Up to size messages of the device created before alarmTime (ms, as createTime), newest first. */
    public Observable<GetPushMsgListResult> getPushMsgListV4(int appId, String deviceId, int channel, long startTime, long alarmTime, int size) {
        return Observable.fromCallable(() -> {
            StandInCamera camera = StandInPlatform.get().visibleCamera(deviceId);
            List<PushMsg> page = new ArrayList<>();
            synchronized (camera) {
                for (int i = camera.alarms.size() - 1; i >= 0 && page.size() < size; i--) {
                    if (camera.alarms.get(i).getCreateTime() < alarmTime) {
                        page.add(camera.alarms.get(i));
                    }
                }
            }
            return new GetPushMsgListResult(page);
        });
    }
}
