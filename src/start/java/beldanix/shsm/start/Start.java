/*
 * Drives the app's launch outside a device. main runs the nested Host class as a JUnit run under
 * Robolectric and turns its failures into printed traces and an exit status. Host.launch first
 * registers the Play services package and binds the messaging service, so later bindService calls
 * get real binders. It then follows the chain of started activities, letting the paused main
 * looper run after each one, and finally prints the last activity's fragments and visible texts
 * and saves a rendered bitmap of it. googlePlayServices and bind are public and static, so AppRun
 * can set up the same host state.
 */
package beldanix.shsm.start;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the Android host's part under Robolectric and no more. The application is created from the
 * manifest, the stand-ins start, the manifest's launcher activity goes through create/start/resume, each activity
 * that it starts is launched in turn as the host would, and the screen it lands on is printed and saved as
 * target/start.png. Not a test.
 */
public final class Start {

    /**
     * The exit code is 0 only when every test method of Host passed; each failure's stack trace is
     * printed first, so the cause shows in the console output.
     */
    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Used when no launch intent is resolved. It finds the first activity whose name starts with a
     * dot and whose intent-filter begins with the MAIN action, then prefixes the app package: an
     * activity named ".activities.SplashActivity" with that filter yields
     * beldanix.shsm.activities.SplashActivity. Any other form, such as a fully qualified name,
     * extra attributes or another attribute order, gives the empty string, and Class.forName then
     * throws ClassNotFoundException.
     */
    static String launcher(String manifest) {
        Matcher m = Pattern.compile("<activity android:name=\"\\.([^\"]+)\">\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        return m.find() ? "beldanix.shsm." + m.group(1) : "";
    }

    /**
     * In paused looper mode, posted main-thread work runs only when settle idles the looper.
     * Native graphics mode lets draw put real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Host {
        @Test
        public void launch() throws Exception {
            // Play services and the messaging binding are registered before the launcher activity
            // is built, so binds made while it is created already resolve to binders.
            googlePlayServices();
            bind(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("beldanix.shsm"));
            standins.StandIns.startAll();
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("beldanix.shsm");
            // When the package manager resolves no launch intent, the manifest is read from
            // src/main, relative to the working directory, and parsed by launcher.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN).setClassName("beldanix.shsm",
                        launcher(new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()))));
            }
            Activity activity = null;
            // At most ten activities are built, so a screen that keeps starting another cannot
            // loop forever. Each hop runs create/start/resume through setup, lets the app run, and
            // takes the next activity that screen started, if any. activity ends as either the
            // first screen that started nothing or the tenth one built.
            for (int hop = 0; hop < 10 && intent != null; hop++) {
                // The intent must name a component; an implicit intent gives a null component and
                // a NullPointerException here.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            print(activity);
        }

        /** The device has Google Play services, whose push registration service is a stand-in. */
        public static void googlePlayServices() {
            // The package record is installed with its permission marked granted, so presence,
            // version and permission checks see Play services as installed. The push registration
            // intent is mapped to the binder that bindService will hand back.
            PackageInfo gms = new PackageInfo();
            gms.packageName = standins.PushRegistration.PACKAGE;
            gms.versionCode = standins.PushRegistration.VERSION;
            gms.requestedPermissions = new String[]{standins.PushRegistration.PERMISSION};
            gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    standins.PushRegistration.intent(), new ComponentName(gms.packageName, "PushRegistration"),
                    standins.PushRegistration.binder());
        }

        /** The app's service that the intent names hands its binder to whoever binds it. */
        public static void bind(Intent intent) throws ClassNotFoundException {
            // The intent must resolve to a service in the app's manifest, or the serviceInfo
            // access throws. The service is created in-process, and its own onBind result is
            // registered as the binder for binds with this intent.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(service, service.getClass()), service.onBind(intent));
        }

        private static void settle() {
            // Each of the fifty rounds advances the paused main looper's clock by 100 ms and runs
            // what falls due, then sleeps 20 ms of real time so background threads can post
            // results. That totals about 5 s of looper time and 1 s of wall time.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
        }

        private static void print(Activity activity) throws Exception {
            System.out.println("Activity: " + activity.getClass().getName());
            if (activity instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    System.out.println("Fragment: " + f.getClass().getName());
                }
            }
            View root = activity.getWindow().getDecorView();
            texts(root);
            // A decor view that has not been laid out reports size 0, and createBitmap rejects
            // zero dimensions, so each side is kept at 1 pixel or more.
            int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // target is resolved against the working directory. mkdirs does nothing when it
            // already exists, and the quality 100 has no effect on PNG, which is lossless.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/start.png (" + w + "x" + h + ")");
        }

        private static void texts(View view) {
            // isShown is false when this view or any ancestor is not visible, so a hidden subtree
            // is skipped whole. Children are visited depth first, so texts print in layout order.
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("Text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
