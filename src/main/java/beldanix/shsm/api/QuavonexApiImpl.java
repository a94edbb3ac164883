/*
 * Wraps the Quavonex SDK's static APIManager and shared DeviceManager behind the QuavonexApi
 * interface, mostly passing arguments and callbacks straight through. Login stores the push token
 * through the QuavonexGCMTokensManager built in the constructor, and logout reads the saved server
 * token back from the same preferences file. Device lists are written to the injected DevicesDal,
 * and history records are mapped to the app's SensorHistoryRecord events. A temperature safe range
 * is set with two chained SDK calls, the second sent only after the first succeeds.
 */
package beldanix.shsm.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.SensorHistoryRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.API.DeviceManager;
import quavonex.netifysdk.Model.HistoryRecord;
import quavonex.netifysdk.Model.QuavonexDevice;
import quavonex.netifysdk.Model.QuavonexUser;
import quavonex.netifysdk.Model.TempSafeRangeSetting;

public class QuavonexApiImpl implements QuavonexApi {
    private static final String TAG = QuavonexApiImpl.class.getSimpleName();
    /**
     * Default limits in degrees Celsius, passed as the above and below values by
     * setDefaultTemperatureSafeRange.
     */
    private static final int DEFAULT_ABOVE = 30;
    private static final int DEFAULT_BELOW = 20;

    /**
     * Filled by the component's inject call in the constructor, so it is null until that call
     * returns.
     */
    @Inject
    DevicesDal devicesDal;

    private Application application;
    private QuavonexGCMTokensManager quavonexGCMTokensManager;
    /**
     * The application must be an SHSMApplication, otherwise the cast throws ClassCastException.
     * Injection runs before the tokens manager is built, so devicesDal is set by the time the
     * constructor returns.
     */
    public QuavonexApiImpl(Application application) {
        this.application = application;
        ((SHSMApplication)application).component.inject(this);
        quavonexGCMTokensManager = new QuavonexGCMTokensManager(this.application);
    }

    @Override
    public void login(String email, String password, final String token, final APIManager.LoginInterface callback) {

        // The SDK callback is wrapped so that token bookkeeping happens before the caller's
        // callback fires. The token is final because the anonymous class captures it.
        APIManager.login(email, password, token, new APIManager.LoginInterface() {
            @Override
            public void onSuccess(QuavonexUser user) {
                invokeOnSuccessLogin(user, token, callback);
            }

            @Override
            public void onError(String msg) {
                invokeOnErrorLogin(token, callback, msg);
            }
        });
    }

    /**
     * On a failed login the token is still saved as the local one. The server token keeps its
     * current in-memory value, so inSync stays false unless that value already equals the token.
     * The caller then gets the SDK's message unchanged.
     */
    private void invokeOnErrorLogin(final String token, final APIManager.LoginInterface callback, String msg) {
        quavonexGCMTokensManager.setLocalToken(token);
        quavonexGCMTokensManager.saveTokens();
        callback.onError(msg);
    }

    /**
     * The user id and session go to APIManager first. Then both stored tokens are set to the login
     * token and persisted, which makes inSync true for a non-empty token, and only then is the
     * caller told.
     */
    private void invokeOnSuccessLogin(QuavonexUser user, String token, APIManager.LoginInterface callback) {
        APIManager.setUserInformation(user.getUserId(), user.getPw_session());
        quavonexGCMTokensManager.setLocalToken(token);
        quavonexGCMTokensManager.setServerToken(token);
        quavonexGCMTokensManager.saveTokens();
        callback.onSuccess(user);
    }

    @Override
    public void createAccount(String email, String password, APIManager.RegisterInterface callback) {
        // Registration always goes out with the language code "en".
        APIManager.register("en", email, password, callback);
    }

    @Override
    public void resetPassword(String email, String code, APIManager.ResetPasswordInterface callback) {
        APIManager.resetPW(email, code, callback);
    }

    @Override
    public void updatePassword(String email, String oldPassword, String newPassword, APIManager.UpdatePasswordInterface callback) {
        APIManager.updatePassword(email, oldPassword, newPassword, callback);
    }

    @Override
    public void confirmAccount(String email, String code, APIManager.VerifyAccountInterface callback) {
        APIManager.verify(email, code, callback);
    }

    @Override
    public void loadDevices(DeviceManager.UpdateDeviceListInterface callback) {
        // When the no-argument getter returns null, the overload taking the application is called
        // first. The list update then goes through the no-argument getter.
        if(DeviceManager.getSharedManager() == null){
            DeviceManager.getSharedManager(application);
        }
        DeviceManager.getSharedManager().updateDeviceList(callback);
    }

    @Override
    public QuavonexGCMTokensManager getQuavonexGCMTokensManager() {
        return this.quavonexGCMTokensManager;
    }

    @Override
    public void logout(APIManager.LogoutInterface callback) {
        // The server token is read straight from the preferences file, not from the tokens
        // manager, so a token that was set but never saved is not used. An absent key gives an
        // empty string.
        SharedPreferences sf = application.getSharedPreferences(QuavonexGCMTokensManager.QUAVONEX_GCM, Context.MODE_PRIVATE);
        String serverToken = sf.getString(QuavonexGCMTokensManager.SERVER_TOKEN, "");
        APIManager.logout(serverToken, callback);
    }

    @Override
    public void switchAlertMode(String deviceId, QuavonexDevice.DeviceIndividualMode mode, APIManager.SetDeviceModeInterface callback) {
        APIManager.setDeviceMode(deviceId, mode, callback);
    }

    @Override
    public void setSensitivity(String deviceId, int i, APIManager.SetDeviceSensitivityInterface callback) {
        // The SDK takes the sensitivity as text, so 3 is sent as "3".
        APIManager.setSensitivity(deviceId, String.valueOf(i), callback);
    }

    @Override
    public void fetchDeviceHistory(String deviceId, final QuavonexApi.GetHistoryInterface callbacks) {
        APIManager.listDeviceHistory(deviceId, new APIManager.GetHistoryInterface() {
            @Override
            public void onGetHistory(ArrayList<HistoryRecord> result) {
                List<SensorHistoryRecord> items = new ArrayList<>();
                // Records keep the SDK's order and time. "ON" maps to OPEN, "OFF" to CLOSE, "5" to
                // TEMPERATURE_ABOVE_RANGE and "6" to TEMPERATURE_BELOW_RANGE. Any other status
                // stays UNKNOWN, including null, because equals is called on the literal.
                for(HistoryRecord historyRecord : result){
                    SensorHistoryRecord.Event event = SensorHistoryRecord.Event.UNKNOWN;

                    if("ON".equals(historyRecord.status)){
                        event = SensorHistoryRecord.Event.OPEN;

                    }else if("OFF".equals(historyRecord.status)){
                        event = SensorHistoryRecord.Event.CLOSE;
                    }else if("5".equals(historyRecord.status)){
                        event = SensorHistoryRecord.Event.TEMPERATURE_ABOVE_RANGE;
                    }else if("6".equals(historyRecord.status)){
                        event = SensorHistoryRecord.Event.TEMPERATURE_BELOW_RANGE;
                    }

                    items.add(new SensorHistoryRecord(historyRecord.time, event));
                }
                callbacks.onGetHistory(items);
            }

            @Override
            public void onError(String errorMessage) {
                callbacks.onError(errorMessage);
            }
        });
    }

    @Override
    public void removeDevice(String deviceId, APIManager.DeleteDeviceInterface callback) {
        APIManager.deleteDevice(deviceId, callback);
    }

    @Override
    public void loadQuavonexDevices() {
        // With null callbacks the device list is still loaded and saved, but nobody is told of
        // success or failure.
        loadQuavonexDevices(null);
    }

    @Override
    public void loadQuavonexDevices(final QuavonexApi.Callbacks callbacks) {
        loadDevices(new DeviceManager.UpdateDeviceListInterface() {
            @Override
            public void onUpdateDeviceList(ArrayList<QuavonexDevice> list) {
                Log.i(TAG, list.size()+" devices loaded from Quavonex");
                // Devices are persisted before the optional callback runs, so a caller's onSuccess
                // can read them from DevicesDal.
                devicesDal.saveQuavonexDevices(list);

                if(callbacks != null){
                    callbacks.onSuccess();
                }
            }

            @Override
            public void onError() {
                // The SDK error carries no reason, so callers receive a fixed message.
                Log.w(TAG, "Can't load devices from Quavonex");
                if(callbacks!=null){
                    callbacks.onError("Can't load devices from Quavonex");
                }
            }
        });
    }

    @Override
    public void viewDevice(String deviceId, APIManager.ViewDeviceInterface callback) {
        APIManager.viewDevice(deviceId, callback);
    }

    @Override
    public void renameDevice(String deviceId, String title, APIManager.UpdateDeviceTitleInterface callback) {
        APIManager.updateDeviceTitle(deviceId, title, callback);
    }

    @Override
    public void shareDevice(String deviceId, String userIdOrEmail, APIManager.ShareDeviceInterface callback) {
        APIManager.shareDevices(deviceId, userIdOrEmail, callback);
    }

    @Override
    public void acceptShare(String shareId, APIManager.AcceptReceivedDeviceInterface callback) {
        APIManager.acceptDevice(shareId, callback);
    }

    @Override
    public void rejectShare(String shareId, APIManager.RejectDeviceInterface callback) {
        APIManager.rejectDevice(shareId, callback);
    }

    @Override
    public void getSharedDevices(APIManager.GetReceivedDeviceInterface callback) {
        APIManager.getReceivedDevices(callback);
    }

    @Override
    public void getTemperatureSafeRange(String internalId, APIManager.ViewTemperatureSafeRangeInterface callback) {
        APIManager.getTemperatureSafeRange(internalId, callback);
    }

    @Override
    public void setDefaultTemperatureSafeRange(String internalId, QuavonexApi.Callbacks callbacks) {
        // Argument order is below then above, so this sends 20 as the below value and 30 as the
        // above value.
        setTemperatureSafeRange(internalId, DEFAULT_BELOW, DEFAULT_ABOVE, callbacks);

    }

    @Override
    public void setTemperatureSafeRange(final String deviceId, int below, int above, final QuavonexApi.Callbacks callbacks) {
        // one setting carries both limits; it is sent once per range index
        final TempSafeRangeSetting setting = new TempSafeRangeSetting();
        setting.setBelowValueCelsius(below);
        setting.setAboveValueCelsius(above);

        // The INTERNAL_BELOW write goes first, and the INTERNAL_ABOVE write is sent only from its
        // success callback, so the two never overlap. If the first write fails, the second is
        // never sent. If the second fails, the below write has already succeeded. The callbacks
        // are used without a null check, unlike in loadQuavonexDevices, so a caller must supply
        // them.
        APIManager.setTemperatureSafeRange(deviceId, new APIManager.setTemperatureSafeRangeInterface() {
            @Override
            public void onSetTemperatureSafeRangeSuccess(TempSafeRangeSetting settings) {
                APIManager.setTemperatureSafeRange(deviceId, new APIManager.setTemperatureSafeRangeInterface() {
                    @Override
                    public void onSetTemperatureSafeRangeSuccess(TempSafeRangeSetting settings) {
                        callbacks.onSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        callbacks.onError(msg);
                    }
                }, TempSafeRangeSetting.RANGE_SETTING_INDEXES.INTERNAL_ABOVE, setting);
            }

            @Override
            public void onError(String msg) {
                callbacks.onError(msg);
            }
        }, TempSafeRangeSetting.RANGE_SETTING_INDEXES.INTERNAL_BELOW, setting);
    }
}
