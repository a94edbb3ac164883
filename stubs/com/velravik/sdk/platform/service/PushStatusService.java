package com.velravik.sdk.platform.service;

import com.velravik.push.PushPlatform;
import com.velravik.sdk.platform.result.push.ReportPushMetaDataResult;
import com.velravik.sdk.platform.result.push.SelectPushPlatformResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Stand-in for the Velravik SDK's PushStatusService. The stand-in platform pushes only through its
 * own channel, so it chooses the Velravik platform when the app supports it.
 */
public class PushStatusService {
    private static final PushStatusService INSTANCE = new PushStatusService();

    public static PushStatusService getInstance() {
        return INSTANCE;
    }

    public Observable<SelectPushPlatformResult> selectPushPlatform(int appId, String brand, String appKey, List<Integer> supported) {
        return Observable.fromCallable(() -> new SelectPushPlatformResult(
                supported.contains(PushPlatform.Velravik.value()) ? new int[]{PushPlatform.Velravik.value()} : new int[0]));
    }

    public Observable<ReportPushMetaDataResult> reportPushMetaData(int appId, List<Map<String, String>> reportInfo) {
        return Observable.fromCallable(() -> new ReportPushMetaDataResult(reportInfo.size()));
    }
}
