package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.throwable.PlatformApiError;

import rx.Observable;

/**
 * Stand-in for the Velravik SDK's v5 AccountService: registration and password reset with the
 * codes the stand-in platform issues, login and logout. The parameter order follows what the app
 * sends.
 */
public class AccountService {
    private static final AccountService INSTANCE = new AccountService();

    public static AccountService getService() {
        return INSTANCE;
    }

    /** Step one of a registration: the platform sends a code to the account. */
    public Observable<UserRegResult> register(int appId, String account, UserType userType, String coreCode, String password) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            if (platform.findAccount(account) != null) {
                throw new PlatformApiError(StandInPlatform.ERROR_ACCOUNT_EXISTS, "Account already registered");
            }
            platform.issueCode(account);
            return new UserRegResult(account);
        });
    }

    /** Step two: the account is created with the password when the code is the one issued. */
    public Observable<UserRegCheckResult> checkUserRegister(int appId, String account, String password, String token,
                                                            String code, String alias, String phone, boolean autoLogin) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            if (platform.findAccount(account) != null) {
                throw new PlatformApiError(StandInPlatform.ERROR_ACCOUNT_EXISTS, "Account already registered");
            }
            platform.checkCode(account, code);
            return new UserRegCheckResult(platform.createAccount(account, password).userId);
        });
    }

    public Observable<UserForgetPwdResult> forgetPassword(int appId, String userName, String account) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            platform.requireAccount(account);
            platform.issueCode(account);
            return new UserForgetPwdResult(account);
        });
    }

    public Observable<UserForgetPwdCheckResult> checkForgetPassword(int appId, String token, String account, String password, String code) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            StandInPlatform.Account found = platform.requireAccount(account);
            platform.checkCode(account, code);
            found.password = password;
            return new UserForgetPwdCheckResult(found.name);
        });
    }

    public Observable<UserLoginResult> login(int appId, String account, String password, UserType userType, String countryCode,
                                             String deviceToken, String extra, LoginDetect loginDetect, String verifyCode) {
        return Observable.fromCallable(() -> {
            StandInPlatform.Account found = StandInPlatform.get().login(account, password);
            saveAccount(found.token, found.name, found.password, found.userId, true, true);
            return new UserLoginResult(found.userId, found.token);
        });
    }

    public Observable<UserLogoutResult> logout(int appId) {
        return Observable.fromCallable(() -> {
            StandInPlatform.get().logout();
            User user = UserCache.getCache().getUser();
            UserCache.getCache().setUser(new User(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), false, user.getIs_perfect()));
            UserCache.getCache().release();
            DeviceCache.getInstance().release();
            return new UserLogoutResult();
        });
    }

    /** Puts a logged-in user into the SDK's cache, as after a login. */
    public static void saveAccount(String token, String account, String password, String userId, boolean login, boolean isPerfect) {
        UserCache.getCache().setUser(new User(token, account, password, userId, login, isPerfect));
    }
}
