package com.velravik.firmupgrade.checker;

import android.content.Context;
import android.content.Intent;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.sdk.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Stand-in for the Velravik firmware library's FirmwaveChecker: checks cameras' firmware against the platform's newest. */
public class FirmwaveChecker {
    public static final String ACTION_NEW_VERSION = "com.velravik.firmupgrade.ACTION_NEW_VERSION";
    public static final String EXTRA_DEVICE_ID = "device_id";

    public static Observable<List<DevFirmwaveInfo>> checkFirmwave(Context context, String account, List<String> deviceIds, int upgradeType) {
        return Observable.fromCallable(() -> {
            List<DevFirmwaveInfo> infos = new ArrayList<>();
            for (String deviceId : deviceIds) {
                infos.add(FirmwaveHelper.getDevFirmwaveInfoByType(context, account, deviceId, upgradeType));
            }
            return infos;
        });
    }

    /** Tells the app that a camera has newer firmware. */
    public void sendNewVersionBroadCast(String deviceId) {
        Context context = ContextUtil.get().getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_NEW_VERSION).putExtra(EXTRA_DEVICE_ID, deviceId));
        }
    }
}
