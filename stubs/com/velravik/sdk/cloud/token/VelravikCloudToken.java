package com.velravik.sdk.cloud.token;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;

import rx.Observable;

/** Stand-in for the Velravik SDK's VelravikCloudToken: the logged-in user's credentials for the cloud record storage. */
public class VelravikCloudToken {

    public static VelravikCloudToken newInstance() {
        return new VelravikCloudToken();
    }

    public Observable<UserCloudToken> getDeviceCloudToken() {
        return Observable.fromCallable(() -> {
            StandInPlatform.Account user = StandInPlatform.get().currentAccount();
            return new UserCloudToken(user.userId, user.token, user.token, String.valueOf(System.currentTimeMillis() / 1000L + 3600));
        });
    }
}
