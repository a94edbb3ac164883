package beldanix.shsm.api;

import android.content.Context;
import android.content.SharedPreferences;

import quavonex.netifysdk.API.APIManager;

/**
 * Holds the local and server push tokens, persisted in the QUAVONEX_GCM preferences file.
 */
public class QuavonexGCMTokensManager {
    public static final String SERVER_TOKEN = "SERVER_TOKEN";
    private static final String LOCAL_TOKEN = "LOCAL_TOKEN";
    public static final String QUAVONEX_GCM = "QUAVONEX_GCM";
    private String localToken;
    private String serverToken;
    private final Context context;

    public QuavonexGCMTokensManager(Context context) {
        this.context = context;
    }

    public void syncTokens() {
        loadTokens();
        // The update call runs only when the server does not hold the local token yet; on success
        // the server token takes the local value and both are saved, on error nothing changes.
        if(!inSync()){
            APIManager.updateToken(localToken, serverToken, new APIManager.UpdateTokenInterface() {
                @Override
                public void onUpdateToken() {
                    serverToken = localToken;
                    saveTokens();
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    public void saveTokens(){
        SharedPreferences sf = context.getSharedPreferences(QUAVONEX_GCM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(LOCAL_TOKEN, localToken);
        editor.putString(SERVER_TOKEN, serverToken);
        // commit writes synchronously, so stored values are current when this returns.
        editor.commit();
    }

    public boolean inSync(){
        return localToken != null && !localToken.isEmpty()
                && serverToken != null && !serverToken.isEmpty()
                && serverToken.equals(localToken);
    }

    public void loadTokens() {
        SharedPreferences sf = context.getSharedPreferences(QUAVONEX_GCM, Context.MODE_PRIVATE);
        // Missing keys load as "", never null, and inSync treats "" as not in sync.
        localToken = sf.getString(LOCAL_TOKEN, "");
        serverToken = sf.getString(SERVER_TOKEN, "");
    }

    public String getLocalToken() {
        return localToken;
    }

    public void setLocalToken(String localToken) {
        this.localToken = localToken;
    }

    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }
}
