package com.velravik.sdk.cloud.token;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observable;

/** Stand-in for the Velravik SDK's VelravikCloudToken: the logged-in user's credentials for the cloud record storage. */
public class VelravikCloudToken {

    public static VelravikCloudToken newInstance() {
        return new VelravikCloudToken();
    }

    public Observable<UserCloudToken> getDeviceCloudToken() {
        return Observable.fromCallable(() -> {
            StandInPlatform.Account user = StandInPlatform.get().currentAccount();
            // The expiry in the GMT form that the OSS client's federation token reads.
            SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            return new UserCloudToken(user.userId, user.token, user.token,
                    gmt.format(new Date(System.currentTimeMillis() + 3600_000L)));
        });
    }
}
