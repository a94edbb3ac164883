package com.tuya.smart.sdk;

import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.share.IGetShareFromInfoCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;
import com.tuya.smart.standin.TuyaCloud;

/** Stand-in for the Tuya SDK's device sharing between accounts, kept by the stand-in cloud. */
public class TuyaDeviceShare {
    private static final TuyaDeviceShare INSTANCE = new TuyaDeviceShare();

    public static TuyaDeviceShare getInstance() {
        return INSTANCE;
    }

    public void queryUserShareList(IQueryUserShareListCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().sharedPersons()), callback::onError);
    }

    public void getUserShareInfo(long personId, IGetUserShareInfoCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().shareInfo(personId)), callback::onError);
    }

    /** Shares exactly the devices named in shareIdBean with the account. */
    public void addShare(String countryCode, String account, ShareIdBean shareIdBean, boolean autoSharing,
                         IAddShareWithInfoCallback callback) {
        // autoSharing and countryCode are ignored here, so devices paired later stay unshared,
        // while the Tuya SDK also shares later devices when autoSharing is true.
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().addShare(account, shareIdBean.getDevIds())),
                callback::onError);
    }

    public void queryDevShareUserList(String devId, IQueryDevShareUserListCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().shareUsers(devId)), callback::onError);
    }

    public void removeDevShare(String devId, long personId, IResultCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().removeShare(devId, personId);
            callback.onSuccess();
        }, callback::onError);
    }

    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().removeReceivedShare(devId);
            callback.onSuccess();
        }, callback::onError);
    }

    public void queryShareDevFromInfo(String devId, IGetShareFromInfoCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().sharer(devId)), callback::onError);
    }
}
