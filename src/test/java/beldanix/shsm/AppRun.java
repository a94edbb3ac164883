package beldanix.shsm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import beldanix.shsm.activities.LicenceAgreementActivity;
import beldanix.shsm.activities.LoginActivity;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.activities.SplashActivity;
import beldanix.shsm.data.AccountType;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app as a user would, from the launcher through the licence agreement, logs accounts in
 * through LoginActivity and reads back what the screen shows.
 */
public final class AppRun {

    /** The screens launched in this run. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> launched = new java.util.ArrayList<>();
    /** The services the host runs for the app in this run. */
    private static final java.util.List<org.robolectric.android.controller.ServiceController<?>> services = new java.util.ArrayList<>();

    private AppRun() {
    }

    /**
     * Closes the screens launched in this run, as the host does when the app ends, so that none of their timers or
     * players reaches into the next run (call it from an @After).
     */
    public static void close() {
        for (org.robolectric.android.controller.ActivityController<?> screen : launched) {
            if (!screen.get().isDestroyed()) screen.pause().stop();
        }
        launched.clear();
        for (org.robolectric.android.controller.ServiceController<?> service : services) service.destroy();
        services.clear();
    }

    /**
     * Runs the services that the app started, as the host does: the Ati login starts the MQTT service, the main
     * screen the sticky service (one instance, however often it is started).
     */
    public static void runStartedServices() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            if (com.zendevo.ati.whatiesdk.mqtt.MyMqttService.class.getName().equals(name)) {
                services.add(Robolectric.buildService(com.zendevo.ati.whatiesdk.mqtt.MyMqttService.class, started).create());
            } else if (beldanix.shsm.services.StickyService.class.getName().equals(name)
                    && services.stream().noneMatch(s -> s.get() instanceof beldanix.shsm.services.StickyService)) {
                services.add(Robolectric.buildService(beldanix.shsm.services.StickyService.class, started).create().startCommand(0, 1));
            }
        }
        settle();
    }

    /** The user removes the app's task from the recent screens: the host tells each service that runs. */
    public static void removeTask() {
        for (org.robolectric.android.controller.ServiceController<?> service : services) service.get().onTaskRemoved(null);
    }

    /** The user leaves the screen: the host pauses, stops and destroys it. */
    public static void leave(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<?> screen : launched) {
            if (screen.get() == activity) screen.pause().stop().destroy();
        }
        settle();
    }

    /** The user comes back to the screen from one it started: the host stops it, then restarts and resumes it. */
    public static void back(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<?> screen : launched) {
            if (screen.get() == activity) screen.pause().stop().restart().resume();
        }
        settle();
    }

    /** Lets the main looper and the stand-ins' threads run for about the given time. */
    public static void settle(int ms) {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static void settle() {
        settle(2000);
    }

    /** Lets the app work until the condition holds (or fails after fifteen seconds). */
    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(100);
            try {
                Thread.sleep(40);
            } catch (InterruptedException ignored) {
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError(what);
    }

    /** Launches the activity as the host would; what earlier screens started has been dealt with. */
    public static <T extends Activity> T launch(Intent intent) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        settle();
        return controller.get();
    }

    /** The activity that the given one started last, launched. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        return launch(intent);
    }

    private static Class<?> classOf(Intent intent) {
        return classOf(intent.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the activity has started one of the given type (looked at, not taken). */
    public static boolean started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /**
     * The rest of the host's start, as in a new process: Firebase starts anew, the device has Google Play services
     * with its push registration (a stand-in), the stand-ins run, and the bound UpdateOnlineStatusService and
     * messaging service hand out their binders (Robolectric hands out none).
     */
    public static void host() {
        launched.clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        com.google.firebase.iid.FirebaseInstanceId.clearInstancesForTest();
        com.google.firebase.messaging.FcmBroadcastProcessor.reset();
        beldanix.shsm.start.Start.Host.googlePlayServices();
        beldanix.shsm.services.UpdateOnlineStatusService service =
                Robolectric.buildService(beldanix.shsm.services.UpdateOnlineStatusService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, service.getClass()), service.onBind(null));
        try {
            beldanix.shsm.start.Start.Host.bind(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        standins.StandIns.startAll();
    }

    /** The launcher, the licence agreement accepted, and the main screen. */
    public static MenuActivity start() {
        host();
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        activity = next(activity);
        if (activity instanceof LicenceAgreementActivity) {
            activity.findViewById(R.id.agree_and_continue).performClick();
            settle();
            activity = next(activity);
        }
        return (MenuActivity) activity;
    }

    /** Logs an account in on the login screen; returns the main screen it opens. */
    public static MenuActivity login(AccountType type, String user, String password) {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.ARGS_ACCOUNT_TYPE, type));
        login.onLoginPressed(user, password, new View(login));
        settle(4000);
        return next(login);
    }

    /** A new Tuya account logged in on the login screen, with a device of each product paired to it. */
    public static MenuActivity smartAccount(String... products) throws com.tuya.smart.standin.TuyaCloud.Failure {
        String user = java.util.UUID.randomUUID() + "@example.com";
        com.tuya.smart.standin.TuyaCloud.get().register(user, "secret1");
        MenuActivity menu = login(AccountType.VIVITAR_SMART, user, "secret1");
        for (String product : products) {
            com.tuya.smart.standin.TuyaCloud.get().waitForPairing(product);
            com.tuya.smart.standin.TuyaCloud.get().pair(com.tuya.smart.standin.TuyaCloud.get().activatorToken(), "Home");
        }
        return menu;
    }

    /** A new Ati account created and signed in from the start, with its MQTT service run and the phone on the "Home" Wi-Fi. */
    public static MenuActivity atiAccount() {
        start();
        beldanix.shsm.activities.StartAndAccountsTest.createAccount(AccountType.VIVITAR_ATI,
                beldanix.shsm.activities.StartAndAccountsTest.newEmail(AccountType.VIVITAR_ATI));
        MenuActivity menu = start();
        runStartedServices();
        wifi("Home");
        return menu;
    }

    /** An Ati device of the product paired through the add-device wizard, as a user picks its category and model. */
    public static void pairAti(MenuActivity menu, String product, String category, String model) {
        standins.ati.AtiStandIns.devices().waitForPairing(product);
        tap(menu, R.id.add_devices_button_panel);
        beldanix.shsm.activities.AddDevicesActivity wizard = next(menu);
        tap(wizard, category);
        tap(wizard, model);
        tap(wizard, R.id.continue_button);
        type(wizard, R.id.network_password, "wifi-key");
        tap(wizard, R.id.continue_button);
        until("the device is found", () -> wizard.findViewById(R.id.done_button) != null);
        tap(wizard, R.id.done_button);
        settle(3000);
    }

    /** The phone on a Wi-Fi network with this name. */
    public static void wifi(String ssid) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The phone loses or regains its network, and the system tells the app's receivers. */
    public static void network(boolean connected) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        if (connected) wifi("Home");
        else shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown; screen: " + screen(activity));
    }

    /** The visible texts of the screen, one a line. */
    public static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /** The visible texts of the view and all within it, one a line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the shown view with this text (or its clickable parent) and lets the app run. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No \"" + text + "\" on screen: " + screen(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("No view " + id + " on screen: " + screen(activity));
        view.performClick();
        settle();
    }

    /** A finger's tap: the view is pressed while it is clicked, as switches that act on touch only require. */
    public static void press(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** The visible texts of the dialog shown last, one a line, or none. */
    public static String dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void pressDialog(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shown");
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
