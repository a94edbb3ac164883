package quavonex.netifysdk.API;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the Quavonex API: the Quavonex server on this machine at the port of the setting
 * quavonex.port. Replies are handed to the callbacks on the main thread, as on a device.
 */
public class RetrofitClient {
    public static final String PORT = "quavonex.port";
    public static final int DEFAULT_PORT = 18430;

    public static Retrofit getRetrofitClient() {
        String url = "http://127.0.0.1:" + Integer.getInteger(PORT, DEFAULT_PORT) + "/";
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
