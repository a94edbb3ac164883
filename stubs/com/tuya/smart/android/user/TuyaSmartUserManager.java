package com.tuya.smart.android.user;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.standin.TuyaCloud;

/**
 * Stand-in for the Tuya SDK's account manager: e-mail accounts, validation codes and the session,
 * kept by the stand-in cloud. The country code is taken and not used.
 */
public class TuyaSmartUserManager {
    private static final TuyaSmartUserManager INSTANCE = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return TuyaCloud.get().isLogin();
    }

    public User getUser() {
        return TuyaCloud.get().currentUser();
    }

    public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().sendCode(email);
            callback.onSuccess();
        }, callback::onError);
    }

    /**
     * Registration here takes no validation code, unlike the Tuya SDK, whose e-mail registration
     * also takes the code that getEmailValidateCode sends.
     */
    public void registerAccountWithEmail(String countryCode, String email, String password, IRegisterCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().register(email, password)), callback::onError);
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().login(email, password)), callback::onError);
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().resetPassword(email, code, newPassword);
            callback.onSuccess();
        }, callback::onError);
    }

    public void logout(ILogoutCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().logout();
            callback.onSuccess();
        }, callback::onError);
    }
}
