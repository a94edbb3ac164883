/*
 * When the broadcast arrives and the cached last-login user is still logged in, it saves that
 * account again, reports the Firebase token for push and installs push, passing whether Google
 * Play services are available. If there is no cached user or that user is logged out, nothing
 * happens.
 */
package beldanix.shsm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.LogUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import beldanix.shsm.util.ServiceUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("dog", "received starting push service ...");

        User user = UserCache.getCache().getLastestLoginUser();
        if (user != null && user.isLogin()) {
            AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), true, user.getIs_perfect());
            PushUtils.reportPushMetaData("FCM-" + context.getPackageName(), FirebaseInstanceId.getInstance().getToken());
            PushUtils.installPush(context,"", ServiceUtils.isGooglePlayServicesAvailable());
        }
    }
}
