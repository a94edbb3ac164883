package beldanix.shsm.bll;

import beldanix.shsm.data.AccountType;
import beldanix.shsm.dialogs.DeviceType;

import java.util.List;

import quavonex.netifysdk.API.APIManager;
import rx.functions.Action1;

/**
 * Logs in to the four accounts and keeps which of them are online.
 */
public interface LoginBLL {
    /**
     * An account that can be offered for login.
     */
    class LoginInfo {
        private final AccountType accountType;

        public LoginInfo(AccountType accountType) {
            this.accountType = accountType;
        }

        public AccountType getAccountType() {
            return accountType;
        }
    }

    void login(String username, String password, Runnable onError, Runnable onSuccess);

    void login(String username, String password, Action1<Throwable> onError, Runnable onSuccess);

    void autologinQuavonex(APIManager.LoginInterface loginCallbacks);

    void autologinVelravik(DefaultLoginBLL.AutologinCallbacks autologinCallbacks);

    void autologinTuya(DefaultLoginBLL.AutologinCallbacks autologinCallbacks);

    /**
     * Logs every saved account in again, one after the other; autologinCallbacks hears when all
     * are done, whatever their outcome.
     */
    void autologin(DefaultLoginBLL.AutologinCallbacks autologinCallbacks);

    /**
     * Logs in to the sensors account with the phone's push token.
     */
    void getQuavonexTokenAndLogin(String login, String password, APIManager.LoginInterface callbacks);

    void setOnline(AccountType accountType, boolean isOnline);

    boolean isOnline(AccountType accountType);

    boolean isFirstLogin();

    void setFirstLogin(boolean firstLogin);

    /**
     * The accounts not yet online that can hold devices of the given type.
     */
    <T extends LoginInfo> List<T> getAccountsInfoList(DeviceType deviceType);

    void logout(AccountType accountType);
}
