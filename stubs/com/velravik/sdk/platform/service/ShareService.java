package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.sdk.throwable.PlatformApiError;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Stand-in for the Velravik SDK's ShareService: several shares at once, each with its own outcome. */
public class ShareService {
    private static final ShareService INSTANCE = new ShareService();

    public static ShareService getInstance() {
        return INSTANCE;
    }

    public Observable<UserDeviceShareResult> shareOrCancelDevices(int appId, List<UserDeviceShareRequest.Share> shares) {
        return Observable.fromCallable(() -> {
            List<UserDeviceShareResult.UserDeviceShareResponseEntity> results = new ArrayList<>();
            for (UserDeviceShareRequest.Share share : shares) {
                UserDeviceShareResult.UserDeviceShareResponseEntity result = new UserDeviceShareResult.UserDeviceShareResponseEntity();
                result.device_id = share.device_id;
                result.user_name = share.user_name;
                try {
                    if (share.action == 1) {
                        StandInPlatform.get().share(share.device_id, share.user_name);
                    } else {
                        StandInPlatform.get().cancelShare(share.device_id, share.user_name);
                    }
                    result.isSuccessful = true;
                } catch (PlatformApiError e) {
                    result.description = e.getErrorDescription();
                }
                results.add(result);
            }
            return new UserDeviceShareResult(results);
        });
    }
}
