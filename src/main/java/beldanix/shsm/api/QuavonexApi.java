/*
 * Declares the app's calls into the Quavonex SDK for the sensors account. Most methods take the
 * SDK's own APIManager or DeviceManager callback interfaces, so their results arrive as SDK types.
 * A few use the two interfaces declared at the end: one reports plain success, the other the
 * history as a SensorHistoryRecord list, and both report failure as an error string. Apart from
 * getQuavonexGCMTokensManager, which returns its manager directly, and the loadQuavonexDevices
 * overload with no arguments, every method reports back through a callback.
 */
package beldanix.shsm.api;

import java.util.List;

import beldanix.shsm.data.SensorHistoryRecord;
import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.API.DeviceManager;
import quavonex.netifysdk.Model.QuavonexDevice;

/**
 * The sensors account (VIVITAR_SENSORS) over the Quavonex SDK.
 */
public interface QuavonexApi {

    /**
     * login takes a token in addition to the email and password.
     */
    void login(String email, String password, String token, APIManager.LoginInterface callback);

    void createAccount(String email, String password, APIManager.RegisterInterface callback);

    void resetPassword(String email, String code, APIManager.ResetPasswordInterface callback);

    void updatePassword(String email, String oldPassword, String newPassword, APIManager.UpdatePasswordInterface callback);

    void confirmAccount(String email, String code, APIManager.VerifyAccountInterface callback);

    void loadDevices(DeviceManager.UpdateDeviceListInterface callback);

    QuavonexGCMTokensManager getQuavonexGCMTokensManager();

    void logout(APIManager.LogoutInterface callback);

    void switchAlertMode(String deviceId, QuavonexDevice.DeviceIndividualMode mode, APIManager.SetDeviceModeInterface callback);

    void setSensitivity(String deviceId, int level, APIManager.SetDeviceSensitivityInterface callback);

    void fetchDeviceHistory(String deviceId, GetHistoryInterface callbacks);

    void removeDevice(String deviceId, APIManager.DeleteDeviceInterface callback);

    /**
     * This overload gives the caller no success or error signal.
     */
    void loadQuavonexDevices();

    void loadQuavonexDevices(Callbacks callbacks);

    void viewDevice(String deviceId, APIManager.ViewDeviceInterface callback);

    void renameDevice(String deviceId, String title, APIManager.UpdateDeviceTitleInterface callback);

    void shareDevice(String deviceId, String userIdOrEmail, APIManager.ShareDeviceInterface callback);

    void acceptShare(String shareId, APIManager.AcceptReceivedDeviceInterface callback);

    void rejectShare(String shareId, APIManager.RejectDeviceInterface callback);

    void getSharedDevices(APIManager.GetReceivedDeviceInterface callback);

    void getTemperatureSafeRange(String deviceId, APIManager.ViewTemperatureSafeRangeInterface callback);

    /**
     * The default form needs only the device id. The other form sets explicit below and above
     * bounds as ints.
     */
    void setDefaultTemperatureSafeRange(String deviceId, Callbacks callbacks);

    void setTemperatureSafeRange(String deviceId, int below, int above, Callbacks callbacks);

    interface Callbacks {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Hands back the app's own SensorHistoryRecord list, the type AlertsHistoryAdapter.addRecord
     * accepts, rather than an SDK type.
     */
    interface GetHistoryInterface {
        void onGetHistory(List<SensorHistoryRecord> history);

        void onError(String error);
    }
}
