package beldanix.shsm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as a user does: starts an activity as the host would, types, taps, lets the main
 * looper and the stand-ins' threads work, and reads back what the screen shows.
 */
public final class JobRun {
    private JobRun() {
    }

    /**
     * Does the rest of the host's start: the stand-ins run, and a bound UpdateOnlineStatusService hands out its
     * binder (Robolectric hands out none).
     */
    public static void host() {
        standins.StandIns.startAll();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        beldanix.shsm.services.UpdateOnlineStatusService service =
                Robolectric.buildService(beldanix.shsm.services.UpdateOnlineStatusService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, service.getClass()), service.onBind(null));
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started has been dealt with
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return launch(type, null).get();
    }

    /** The activity that this one started, launched as the host would launch it. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from.getClass().getSimpleName(), next != null);
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Lets the app work until the condition holds (or fails after fifteen seconds). */
    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Every text shown in the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void pressDialog(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        settle();
    }

    /** The texts of the dialog shown last, or none. */
    public static List<String> dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Whether the activity has started one of the given type (looked at, not taken). */
    public static boolean started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
