/*
 * Wraps a remote account-and-device service in static methods. Each method builds a Retrofit call
 * through API_Interface, queues it asynchronously and reports the result to a listener interface
 * declared right after it. In every response handler the body is re-serialized with Gson into an
 * org.json JSONObject, and its resCode string picks the branch: "200" turns resData into the
 * listener's success callback, any other code goes to onError as is, and transport failures or
 * parse exceptions become "500". Calls that act for a signed-in user read the static UserID and
 * PW_Session, so setUserInformation has to run first. The Retrofit client is built once and
 * reused.
 */
package quavonex.netifysdk.API;

import com.google.gson.Gson;

import java.util.ArrayList;

import quavonex.netifysdk.Model.HistoryRecord;
import quavonex.netifysdk.Model.QuavonexDevice;
import quavonex.netifysdk.Model.QuavonexUser;
import quavonex.netifysdk.Model.TempSafeRangeSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Every member is static, so the session strings and the Retrofit instance are shared by all
 * callers of this class rather than held per object.
 */
public class APIManager {
    /**
     * Cached client. It stays null until the first getRetrofit call fills it.
     */
    private static Retrofit retrofit;
    /**
     * The envelope's resCode is compared as text, so these codes are Strings, not ints. A code not
     * listed here still reaches onError unchanged, because every switch below passes the server
     * value straight through.
     */
    public static final String CODE_ERROR_401 = "401";
    public static final String CODE_ERROR_403 = "403";
    public static final String CODE_ERROR_422 = "422";
    public static final String CODE_ERROR_429 = "429";
    public static final String CODE_ERROR_500 = "500";
    /**
     * The only code that takes a success branch. The switches match it exactly, so any other
     * spelling of the value falls into the default case.
     */
    public static final String CODE_SUCCESS = "200";
    /**
     * Top-level keys of the response envelope. resCode carries the status, and resData carries a
     * payload whose JSON type depends on the call: an object, an array or a plain string.
     */
    public static final String INDEX_CODE = "resCode";
    public static final String INDEX_DATA = "resData";
    public static final String INDEX_MSG = "resMessage";
    /**
     * Session values sent with most device calls. They stay empty strings until setUserInformation
     * runs, and in that case the empty strings are sent as they are.
     */
    public static String UserID = "";
    public static String PW_Session = "";
    /**
     * Sent by register, verify, resetPW, updatePassword and shareDevices. login writes "100"
     * directly into its request, so changing this field does not change the login call.
     */
    static String AppID = "100";
    /**
     * Read only by register, which passes it along with the new account details.
     */
    static  String API_KEY = "YOUR_API_KEY";

    /**
     * Stores the session that later requests read at the moment they are built. login does not
     * call this itself, so the caller must pass the returned user's userId and pw_session here
     * after onSuccess. A call that is already queued keeps the values it was built with.
     */
    public static void setUserInformation(String UserId, String PwSession) {
        UserID = UserId;
        PW_Session = PwSession;
    }

    /**
     * Builds the client through RetrofitClient on first use and returns the cached instance
     * afterwards. Each request method still creates a new API_Interface proxy from it every time
     * it is called.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null)
            retrofit = RetrofitClient.getRetrofitClient();
        return retrofit;

    }

    /**
     * Returns true only when the resCode value equals the String "200" under equals, so a value of
     * any other type never matches. A null argument or a missing key throws inside the try, the
     * trace is printed, and the result is false.
     */
    public static boolean checkSuccess(JSONObject jsonObject) {
        try {
            if (jsonObject.get(INDEX_CODE).equals(CODE_SUCCESS))
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Registers a push token for the current session. The arguments go out in this order: UserID,
     * PW_Session, the fixed "A", os, then fcm. Success carries no payload.
     */
    public static void updateToken(String fcm, String os, UpdateTokenInterface interf) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Update_Token(UserID, PW_Session, "A", os, fcm);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // body() is an untyped object, so it is written back to JSON text and parsed
                    // again as a JSONObject. When Retrofit gives no body, as for a non-2xx HTTP
                    // status, Gson writes "null", the JSONObject constructor throws, and the catch
                    // reports "500". The HTTP status itself is never read.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    // Branches on the envelope code as a string. The default case hands the
                    // server's own code, for example "401", to onError.
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            interf.onUpdateToken();
                            break;
                        default:
                            interf.onError(jsonObject.getString(INDEX_CODE));
                            break;
                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown by the listener's own success method. A
                    // listener that throws in onUpdateToken therefore gets onError("500") as well,
                    // after its success call.
                    interf.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Covers network and request-building failures. The Throwable is dropped and only
                // "500" is reported, so a caller cannot tell this apart from a parse failure.
                interf.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for updateToken. onError receives either the server's resCode or "500".
     */
    public interface UpdateTokenInterface {
        void onUpdateToken();

        void onError(String error);
    }

    /**
     * Fetches one device's detail for the current session and builds a QuavonexDevice from
     * resData. An exception thrown by that constructor also ends up as onError("500").
     */
    public static void viewDevice(String quavonexDeviceId, ViewDeviceInterface viewDeviceInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Get_DeviceDetail(UserID, PW_Session, quavonexDeviceId);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            // QuavonexDevice is built from the resData object, which must be a JSON
                            // object, not an array or string.
                            JSONObject deviceSettingObject = jsonObject.getJSONObject(INDEX_DATA);
                            QuavonexDevice quavonexDevice = new QuavonexDevice(deviceSettingObject);
                            viewDeviceInterface.onViewDevice(quavonexDevice);
                            break;
                        default:
                            viewDeviceInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    viewDeviceInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                viewDeviceInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * onError receives either the server's resCode or "500" for transport or parse failures.
     */
    public interface ViewDeviceInterface {
        void onViewDevice(QuavonexDevice device);

        void onError(String error);
    }

    /**
     * Reads a device's alert thresholds, sending the fixed "F_ALERT_USERS" argument after the
     * device id. Gson maps resData onto TempSafeRangeSetting.
     */
    public static void getTemperatureSafeRange(String quavonexDeviceId, ViewTemperatureSafeRangeInterface viewTemperatureInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Get_TemperatureSafeRange(UserID, PW_Session, quavonexDeviceId, "F_ALERT_USERS");
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            Gson gson = new Gson();
                            // get(...).toString() turns the resData value back into JSON text for
                            // Gson. Keys that match no field are ignored, and fields whose key is
                            // absent are left unset.
                            TempSafeRangeSetting temperatureSafeRanges = gson.fromJson(jsonObject.get(INDEX_DATA).toString(), TempSafeRangeSetting.class);
                            viewTemperatureInterface.onViewTemperature(temperatureSafeRanges);
                            break;
                        default:
                            viewTemperatureInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    viewTemperatureInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                viewTemperatureInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for getTemperatureSafeRange. The object it receives is newly built from the server
     * reply.
     */
    public interface ViewTemperatureSafeRangeInterface {
        void onViewTemperature(TempSafeRangeSetting safeRanges);

        void onError(String error);
    }

    /**
     * Validates synchronously, then sends one threshold. settingIndex decides which of the two
     * values in tempSafeRanges is sent and under which key, while the other value only takes part
     * in the range check. Any IllegalArgumentException is thrown to the caller before a request is
     * queued, and then no listener method runs. This includes NumberFormatException from a
     * non-integer value.
     */
    public static void setTemperatureSafeRange(String quavonexDeviceId, setTemperatureSafeRangeInterface setTemperatureInterface, Enum settingIndex, TempSafeRangeSetting tempSafeRanges) throws IllegalArgumentException {
        String settingKey, settingVal;
        // settingIndex is typed as a raw Enum, so a constant from any other enum type falls
        // through to the else branch and throws.
        if (settingIndex.equals(TempSafeRangeSetting.RANGE_SETTING_INDEXES.INTERNAL_BELOW)) {
            settingKey = "F_INTERNAL_TRIGGER_BELOW";
            settingVal = tempSafeRanges.getFINTERNALTRIGGERBELOW();
        } else if (settingIndex.equals(TempSafeRangeSetting.RANGE_SETTING_INDEXES.INTERNAL_ABOVE)) {
            settingKey = "F_INTERNAL_TRIGGER_ABOVE";
            settingVal = tempSafeRanges.getFINTERNALTRIGGERABOVE();
        } else {
            throw new IllegalArgumentException("Invalid setting index!");
        }

        // Both thresholds must parse as base-10 ints even though only one is sent. A null or a
        // decimal string such as "40.5" throws NumberFormatException here.
        int below = Integer.valueOf(tempSafeRanges.getFINTERNALTRIGGERBELOW());
        int above = Integer.valueOf(tempSafeRanges.getFINTERNALTRIGGERABOVE());
        // Requires above to be at least below + 2. With below 40, above 41 fails because 41 < 42,
        // while above 42 passes. The check runs whichever of the two values is being sent.
        if (above < below + 2)
            throw new IllegalArgumentException("Invalid range setting! (Above value) has to be larger than (below value + 2).");

        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        // Sends the same fixed "F_ALERT_USERS" argument as the read call, followed by the chosen
        // key and its string value.
        Call<Object> apiCall = apiInterface.Set_TemperatureSafeRange(UserID, PW_Session, quavonexDeviceId, "F_ALERT_USERS", settingKey, settingVal);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            Gson gson = new Gson();
                            // The listener receives this freshly parsed setting from resData, not
                            // the tempSafeRanges object that was passed in.
                            TempSafeRangeSetting setting = gson.fromJson(jsonObject.get(INDEX_DATA).toString(), TempSafeRangeSetting.class);
                            setTemperatureInterface.onSetTemperatureSafeRangeSuccess(setting);
                            break;
                        default:
                            setTemperatureInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    setTemperatureInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                setTemperatureInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for setTemperatureSafeRange. It is only reached if the synchronous validation
     * passed.
     */
    public interface setTemperatureSafeRangeInterface {
        void onSetTemperatureSafeRangeSuccess(TempSafeRangeSetting setting);

        void onError(String error);
    }

    /**
     * Renames a device. The title goes ahead of the device id in the request, unlike the other
     * device calls, which put the id right after the session. Success has no payload.
     */
    public static void updateDeviceTitle(String quavonexDeviceId, String tittle, UpdateDeviceTitleInterface updateDeviceTitleInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Change_DeviceTitle(UserID, PW_Session, tittle, quavonexDeviceId);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            updateDeviceTitleInterface.onUpdateTitle();
                            break;
                        default:
                            updateDeviceTitleInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    updateDeviceTitleInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                updateDeviceTitleInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface UpdateDeviceTitleInterface {
        void onUpdateTitle();

        void onError(String error);
    }

    /**
     * Sends sensitivityLevel exactly as given, with no range check, followed by a fixed "S"
     * argument.
     */
    public static void setSensitivity(String quavonexDeviceId, String sensitivityLevel, SetDeviceSensitivityInterface setDeviceSensitivityInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Set_Sensitivity(UserID, PW_Session, quavonexDeviceId, sensitivityLevel, "S");
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            // The listener gets resData read as a string. This is the value the
                            // server reports back, not necessarily the argument that was sent.
                            String sensitivity = jsonObject.getString(INDEX_DATA);
                            setDeviceSensitivityInterface.onSetDeviceSensitivity(sensitivity);
                            break;
                        default:
                            setDeviceSensitivityInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    setDeviceSensitivityInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                setDeviceSensitivityInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface SetDeviceSensitivityInterface {
        void onSetDeviceSensitivity(String newSensitivity);

        void onError(String error);
    }

    /**
     * Builds the device's history list from resData, which must be a JSON array. Any other type
     * throws and ends as "500".
     */
    public static void listDeviceHistory(String quavonexDeviceId, GetHistoryInterface getHistoryInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Get_HISTORY(UserID, PW_Session, quavonexDeviceId);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            ArrayList<HistoryRecord> temps = new ArrayList<>();
                            JSONArray devices = jsonObject.getJSONArray(INDEX_DATA);
                            // Each element needs a string status and a time that can be read as a
                            // long. One bad element sends the whole call to onError("500"), and no
                            // partial list is delivered. An empty array yields an empty list, and
                            // the list keeps the server's order.
                            for (int i = 0; i < devices.length(); ++i) {
                                HistoryRecord temp = new HistoryRecord();
                                temp.status = devices.getJSONObject(i).getString("status");
                                temp.time = devices.getJSONObject(i).getLong("time");
                                temps.add(temp);
                            }
                            getHistoryInterface.onGetHistory(temps);
                            break;
                        default:
                            getHistoryInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    getHistoryInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                getHistoryInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for listDeviceHistory. On success the list is never null, but it can be empty.
     */
    public interface GetHistoryInterface {
        void onGetHistory(ArrayList<HistoryRecord> history);

        void onError(String error);
    }

    public interface ReorderInterface {
        void onReOrder();

        void onError(String error);
    }

    /**
     * On success the listener gets back the deviceId argument captured by the callback. resData is
     * not read.
     */
    public static void deleteDevice(String deviceId, DeleteDeviceInterface deleteDeviceInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Delete_Device(UserID, PW_Session, deviceId);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            deleteDeviceInterface.onDeleteDevice(deviceId);
                            break;
                        default:
                            deleteDeviceInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception e) {
                    deleteDeviceInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                deleteDeviceInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for deleteDevice. The id it receives is the one the caller passed in.
     */
    public interface DeleteDeviceInterface {
        void onDeleteDevice(String deviceId);

        void onError(String error);
    }

    /**
     * Authenticates with username, password and os plus four fixed arguments, one of them the
     * "100" written directly. It does not store the returned session, so the caller must hand the
     * user's userId and pw_session to setUserInformation before any session-based method.
     */
    public static void login(String username, String password, String os, LoginInterface loginInterface) {
        API_Interface api = getRetrofit().create(API_Interface.class);
        Call<Object> call = api.Login(username, password, os, "1", "1", "100", "A");
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            // resData must be an object with string email, pw_session and userId
                            // keys. If any key is missing, the listener gets onError("500") and no
                            // partially filled user.
                            QuavonexUser user = new QuavonexUser();
                            user.setEmail(jsonObject.getJSONObject(INDEX_DATA).getString("email"));
                            user.setPw_session((jsonObject.getJSONObject(INDEX_DATA).getString("pw_session")));
                            user.setUserId(jsonObject.getJSONObject(INDEX_DATA).getString("userId"));
                            loginInterface.onSuccess(user);
                            break;
                        default:
                            loginInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception e) {
                    loginInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                loginInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for login. The user it receives holds the three fields read from resData.
     */
    public interface LoginInterface {
        void onSuccess(QuavonexUser user);

        void onError(String error);
    }

    /**
     * Ends the current session on the server. UserID and PW_Session keep their values after
     * onSuccess, so clearing them is left to the caller.
     */
    public static void logout(String os, LogoutInterface logOutInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> api = apiInterface.Logout(UserID, PW_Session, os);
        api.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            logOutInterface.onSuccess();
                            break;
                        default:
                            logOutInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception e) {
                    logOutInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                logOutInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface LogoutInterface {
        void onSuccess();

        void onError(String error);

    }

    /**
     * Maps the enum to two request fields. onOff is "0" only for DEVICE_INDIVIDUAL_MODE_OFF and
     * "1" for anything else. modeName is "OFF" for that constant and "ALERT" otherwise, so
     * DEVICE_INDIVIDUAL_MODE_ALERT sends "1" and "ALERT". A null deviceMode throws
     * NullPointerException right here, before any request.
     */
    public static void setDeviceMode(String deviceId, QuavonexDevice.DeviceIndividualMode deviceMode, SetDeviceModeInterface setDeviceModeInterface) {
        String onOff = deviceMode.equals(QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_OFF) ? "0" : "1";
        String modeName;
        switch (deviceMode) {
            case DEVICE_INDIVIDUAL_MODE_OFF:
                modeName = "OFF";
                break;
            case DEVICE_INDIVIDUAL_MODE_ALERT:
                modeName = "ALERT";
                break;
            // Any constant other than the two named cases lands here and is sent as "ALERT" with
            // onOff "1".
            default:
                modeName = "ALERT";
                break;
        }
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Set_NotificationMode(UserID, PW_Session, deviceId, onOff, modeName);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            // resData is read as a string and passed on as the mode the server
                            // reports.
                            String mode = jsonObject.getString(INDEX_DATA);
                            setDeviceModeInterface.onSetMode(mode);
                            break;
                        default:
                            setDeviceModeInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    setDeviceModeInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                setDeviceModeInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for setDeviceMode. It receives the server's string, not the enum value that was
     * passed in.
     */
    public interface SetDeviceModeInterface {
        void onSetMode(String newMode);

        void onError(String error);
    }

    /**
     * Shares a device with another account identified by email, sending AppID as well. Success
     * echoes the quavonexDeviceId argument back to the listener.
     */
    public static void shareDevices(
            String quavonexDeviceId,
            String userEmail, ShareDeviceInterface shareDeviceInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> apiCall = apiInterface.Share_Device(UserID, PW_Session, userEmail, quavonexDeviceId, AppID);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            shareDeviceInterface.onShare(quavonexDeviceId);
                            break;
                        default:
                            shareDeviceInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    shareDeviceInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                shareDeviceInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface ShareDeviceInterface {
        void onShare(String deviceId);

        void onError(String error);
    }

    /**
     * Lists device ids shared to the current user. resData must be an object holding a "deviceid"
     * array, and each element is read as a string in array order.
     */
    public static void getReceivedDevices(GetReceivedDeviceInterface getReceivedDeviceInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> call = apiInterface.Get_ReceivedDevices(UserID, PW_Session);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            ArrayList<String> receivedDevices = new ArrayList<>();
                            JSONArray devices = jsonObject.getJSONObject(INDEX_DATA).getJSONArray("deviceid");
                            receivedDevices.clear();
                            for (int i = 0; i < devices.length(); i++) {
                                String deviceId = devices.getString(i);
                                receivedDevices.add(deviceId);
                            }
                            getReceivedDeviceInterface.onGetReceivedDevice(receivedDevices);
                            break;
                        default:
                            getReceivedDeviceInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception e) {
                    getReceivedDeviceInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                getReceivedDeviceInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for getReceivedDevices. An empty array on the server gives an empty list.
     */
    public interface GetReceivedDeviceInterface {
        void onGetReceivedDevice(ArrayList<String> deviceIds);

        void onError(String error);
    }

    /**
     * Unlike deleteDevice, the listener receives resData read as a string, so the value comes from
     * the server's reply rather than the deviceId argument.
     */
    public static void rejectDevice(String deviceId, RejectDeviceInterface rejectDeviceInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> asyncCall = apiInterface.Reject_Device(UserID, PW_Session, deviceId);
        asyncCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            String key = jsonObject.getString(INDEX_DATA);
                            rejectDeviceInterface.onReject(key);
                            break;
                        default:
                            rejectDeviceInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    rejectDeviceInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                rejectDeviceInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface RejectDeviceInterface {
        void onReject(String deviceId);

        void onError(String error);
    }

    /**
     * Like rejectDevice, this passes resData as a string to onAccept instead of echoing deviceId.
     */
    public static void acceptDevice(String deviceId, AcceptReceivedDeviceInterface acceptReceivedDeviceInterface) {
        API_Interface apiInterface = getRetrofit().create(API_Interface.class);
        Call<Object> asyncCall = apiInterface.Accept_Device(UserID, PW_Session, deviceId);
        asyncCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            acceptReceivedDeviceInterface.onAccept(jsonObject.getString(INDEX_DATA));
                            break;
                        default:
                            acceptReceivedDeviceInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception ex) {
                    acceptReceivedDeviceInterface.onError(CODE_ERROR_500);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                acceptReceivedDeviceInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface AcceptReceivedDeviceInterface {
        void onAccept(String deviceId);

        void onError(String error);
    }

    /**
     * Creates an account without a session. It sends username, password, display name, API_KEY and
     * AppID, and leaves UserID and PW_Session untouched. Success has no payload.
     */
    public static void register(String username, String password, String name, RegisterInterface registerInterface) {
        API_Interface api = getRetrofit().create(API_Interface.class);
        Call<Object> call = api.Register(username, password, name, API_KEY, AppID);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            registerInterface.onSuccess();
                            break;
                        default:
                            registerInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (Exception e) {
                    registerInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                registerInterface.onError(CODE_ERROR_500);
            }
        });
    }

    public interface RegisterInterface {
        void onSuccess();

        void onError(String error);

    }

    /**
     * Confirms an account with a code. It sends neither session field, so it can run before login.
     */
    public static void verify(String username, String verifyCode, VerifyAccountInterface verifyAccountInterface) {
        API_Interface api = getRetrofit().create(API_Interface.class);
        Call<Object> call = api.Verify_Account(username, verifyCode, AppID);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            verifyAccountInterface.onSuccess();
                            break;
                        default:
                            verifyAccountInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (
                        Exception e) {
                    verifyAccountInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                verifyAccountInterface.onError(CODE_ERROR_500);
            }
        });
    }


    public interface VerifyAccountInterface {
        void onSuccess();

        void onError(String error);

    }

    /**
     * Takes the same username, code and AppID arguments as verify but goes to Reset_Password. The
     * session fields are not sent.
     */
    public static void resetPW(String username, String verifyCode, ResetPasswordInterface resetPasswordInterface) {
        API_Interface api = getRetrofit().create(API_Interface.class);
        Call<Object> call = api.Reset_Password(username, verifyCode, AppID);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            resetPasswordInterface.onSuccess();
                            break;
                        default:
                            resetPasswordInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (
                        Exception e) {
                    resetPasswordInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                resetPasswordInterface.onError(CODE_ERROR_500);
            }
        });
    }


    public interface ResetPasswordInterface {
        void onSuccess();

        void onError(String error);

    }

    /**
     * Uses the userId argument instead of the static UserID and sends no PW_Session. The request
     * carries only AppID and the three passed values, with AppID first.
     */
    public static void updatePassword(String userId, String oldPW, String newPW,
                                      UpdatePasswordInterface updatePasswordInterface) {
        API_Interface api = getRetrofit().create(API_Interface.class);
        Call<Object> call = api.Update_Password(AppID, userId, oldPW, newPW);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    String statusCode = jsonObject.getString(INDEX_CODE);
                    switch (statusCode) {
                        case CODE_SUCCESS:
                            updatePasswordInterface.onSuccess();
                            break;
                        default:
                            updatePasswordInterface.onError(jsonObject.getString(INDEX_CODE));
                    }
                } catch (
                        Exception e) {
                    updatePasswordInterface.onError(CODE_ERROR_500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                updatePasswordInterface.onError(CODE_ERROR_500);
            }
        });
    }

    /**
     * Listener for updatePassword. Success has no payload, and onError gets the server's resCode
     * or "500".
     */
    public interface UpdatePasswordInterface {
        void onSuccess();

        void onError(String error);

    }
}
