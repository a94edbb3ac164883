/*
 * Keeps one shared instance that fetches the account's device list through the Retrofit API and
 * reports it through a callback. updateDeviceList reads APIManager.UserID and PW_Session at call
 * time, so both must be set first. The reply is re-serialised with Gson and checked with
 * APIManager.checkSuccess, and each resData element becomes a QuavonexDevice.
 */
package quavonex.netifysdk.API;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import quavonex.netifysdk.Model.QuavonexDevice;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the devices of the signed-in account (see APIManager.setUserInformation).
 */
public class DeviceManager {
    private static DeviceManager sharedManager;
    private final API_Interface api = RetrofitClient.getRetrofitClient().create(API_Interface.class);

    /**
     * Returns null until the Context overload has created the instance; this getter is not
     * synchronized.
     */
    public static DeviceManager getSharedManager() {
        return sharedManager;
    }

    /**
     * The context is unused here, and synchronized stops two first callers from each creating a
     * manager.
     */
    public static synchronized DeviceManager getSharedManager(Context context) {
        if (sharedManager == null)
            sharedManager = new DeviceManager();
        return sharedManager;
    }

    public void updateDeviceList(final UpdateDeviceListInterface updateDeviceListInterface) {
        api.Get_DeviceList(APIManager.UserID, APIManager.PW_Session).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ArrayList<QuavonexDevice> list = new ArrayList<>();
                try {
                    // A null body, as on a non-2xx reply, serialises to "null", which JSONObject
                    // rejects, so that case ends in the catch and calls onError.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (!APIManager.checkSuccess(jsonObject)) {
                        updateDeviceListInterface.onError();
                        return;
                    }
                    // If resData is not an array, or any single element fails to parse, the whole
                    // call reports onError instead of returning a partial list.
                    JSONArray array = jsonObject.getJSONArray(APIManager.INDEX_DATA);
                    for (int i = 0; i < array.length(); i++)
                        list.add(new QuavonexDevice(array.getJSONObject(i)));
                } catch (Exception e) {
                    updateDeviceListInterface.onError();
                    return;
                }
                // The listener is called outside the try, so an exception it throws does not cause
                // a second onError call.
                updateDeviceListInterface.onUpdateDeviceList(list);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network or conversion failure; the Throwable is dropped, so onError carries no
                // cause.
                updateDeviceListInterface.onError();
            }
        });
    }

    public interface UpdateDeviceListInterface {
        void onUpdateDeviceList(ArrayList<QuavonexDevice> list);

        void onError();
    }
}
