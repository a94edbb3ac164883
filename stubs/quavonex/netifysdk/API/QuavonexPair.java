package quavonex.netifysdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the Quavonex SDK's sensor pairing, which hands the Wi-Fi credentials to the sensor, after which
 * the sensor joins the network and binds itself to the signed-in account in the cloud. Here the binding goes to
 * the Quavonex stand-in server (device/pair) for the account of APIManager.setUserInformation; the sensor must
 * be one the server knows. Each refused try reports "2" (checking) and tries again a second later; after the
 * last try it reports "1" (timeout).
 */
public class QuavonexPair {
    private final String deviceId;
    private final PairInterface pairInterface;
    private int triesLeft;

    public QuavonexPair(Context context, String deviceId, boolean apMode, int tries, PairInterface pairInterface) {
        this.deviceId = deviceId;
        this.triesLeft = tries;
        this.pairInterface = pairInterface;
    }

    public void startPairing(final String ssid, final String password) {
        API_Interface api = RetrofitClient.getRetrofitClient().create(API_Interface.class);
        api.Pair_Device(APIManager.UserID, APIManager.PW_Session, deviceId, ssid).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    if (APIManager.checkSuccess(new JSONObject(new Gson().toJson(response.body())))) {
                        pairInterface.onSuccess();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retry(ssid, password);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                retry(ssid, password);
            }
        });
    }

    private void retry(String ssid, String password) {
        if (--triesLeft > 0) {
            pairInterface.onFail("2");
            new Handler(Looper.getMainLooper()).postDelayed(() -> startPairing(ssid, password), 1000);
        } else {
            pairInterface.onFail("1");
        }
    }

    public interface PairInterface {
        void onSuccess();

        void onFail(String message);
    }
}
