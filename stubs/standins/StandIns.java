package standins;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Stand-in: starts, on this machine, every stand-in server that the app needs (the vendors' clouds and broker).
 * One call, made by the start and by any Robolectric run; a second call finds them running.
 * It also does the part of the Android host that Robolectric leaves to first use: the content providers that
 * the manifest declares (Firebase's start-up among them) are created, as at the start of the app's process.
 */
public final class StandIns {

    private StandIns() {
    }

    public static synchronized void startAll() {
        GoogleServersOffline.install();
        com.velravik.video.jni.AirLinkCamera.start();
        standins.ati.AtiStandIns.start();
        QuavonexServer.start();
        VelravikRecordStorage.start();
        createProviders();
    }

    private static void createProviders() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) client.close();
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("The app's providers were not created", e);
        }
    }
}
