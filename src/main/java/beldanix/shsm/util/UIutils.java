/*
 * Helpers that set the toolbar title, icon and buttons, show or hide views by id, open links, and
 * build or restyle alert dialogs for an activity. Most of them look views up in the activity's
 * current layout. When a view is not there they do nothing or only log, so callers can use them
 * from screens whose layout lacks a given toolbar part.
 */
package beldanix.shsm.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.activities.MenuActivity;

import java.util.Locale;

public class UIutils {

  private final static String TAG = UIutils.class.getSimpleName();

  public static void setTitle(Activity activity, String title) {
    // Passes icon 0, which leaves the toolbar image view with no drawable.
    setTitle(activity, title, 0);
  }

  public static void setTitle(Activity activity, String title, @DrawableRes int icon) {
    if (activity == null) {
      Log.wtf(TAG, Log.getStackTraceString(new RuntimeException("Context is null")));
      return;
    }

    TextView titleView = (TextView) activity.findViewById(R.id.toolbar_title);
    AppCompatImageView imageView = (AppCompatImageView) activity.findViewById(R.id.toolbar_title_image);
    if (titleView != null) {

      titleView.setText(title);
      // The font size steps down as the title gets longer. More than 22 characters uses the small
      // size, 17 to 22 the medium one, and 16 or fewer the big one, so a 20-character title gets
      // the medium size. The title must not be null once the title view exists, because its length
      // is read here.
      if (title.length() > 22) {
        // getDimension returns pixels, hence the pixel unit rather than sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_small));
      } else if (title.length() > 16) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_medium));
      } else {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_big));
      }
    }

    if (imageView != null) {
      imageView.setImageResource(icon);
    }
  }

  public static Pair<String, Integer> getTitle(Activity activity) {
    if (activity == null) {
      Log.wtf(TAG, Log.getStackTraceString(new RuntimeException("Context is null")));
      return new Pair("", 0);
    }

    TextView titleView = (TextView) activity.findViewById(R.id.toolbar_title);
    AppCompatImageView imageView = (AppCompatImageView) activity.findViewById(R.id.toolbar_title_image);
    if (titleView != null) {
      return new Pair("", 0);
    }
    return new Pair("", 0);
  }


  public static void setToolbarRightButtonVisibility(Activity activity, int visibility,
                                                     @StringRes int textResId, View.OnClickListener OnClickListener) {
    // Requires a non-null activity; a missing view is only logged.
    TextView tv = (TextView) activity.findViewById(R.id.toolbar_cancel);
    if (tv != null) {
      tv.setText(textResId);
      tv.setVisibility(visibility);
      // A null listener leaves any listener set earlier in place, so callers can change only the
      // text and visibility.
      if (OnClickListener != null)
        tv.setOnClickListener(OnClickListener);
    } else {
      Log.e(TAG, "Right button view is null (not found by id)");
    }
  }

    public static void setAddDeviceVisibility(Activity activity, int visibility) {
        // Only a MenuActivity is handled here; any other activity is left unchanged.
        if (activity instanceof MenuActivity) {

            View addButton = activity.findViewById(R.id.add_devices_button_panel);
            if (addButton != null && addButton.getVisibility() != visibility) {
                addButton.setVisibility(visibility);
            }
        }
    }

    /**
     * GONE also removes the view from the layout, unlike INVISIBLE; an id not found in the layout
     * is ignored.
     */
    public static void hide(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public static void show(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void openWeb(Context context, String url) {

        // If no installed app handles the parsed URI, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void customizeDialog(AlertDialog dlg, int size) {
        // The message view is looked up in the dialog's content, which is inflated when the dialog
        // is shown. The size is in sp.
        TextView textView = (TextView) dlg.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(size);
        }
    }

    public static void showCustomAlertDialog(Context context, String title, String messageStr) {

        // The title text goes into a bold, centred TextView used as the dialog's custom title,
        // while messageStr becomes the plain message below it.
        final TextView message = new TextView(context);
        message.setText(title);
        message.setGravity(Gravity.CENTER);
        message.setTypeface(null, Typeface.BOLD);
        message.setTextSize(16);
        message.setTextColor(context.getResources().getColor(R.color.black));

        // These padding values are raw pixels, not dp.
        message.setPadding(20, 20, 20, 20);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(message)
                .setMessage(messageStr)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).create();
        // The dialog has to be shown first so that its button and message views exist, which is
        // why the button width and the message styling are set after show.
        dialog.show();

        Button btnNo = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // The cast assumes the negative button sits in a LinearLayout button bar; MATCH_PARENT
        // then stretches it across the dialog.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btnNo.getLayoutParams();
        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
        btnNo.setLayoutParams(p);

        // Centres the message and sets it to 14 sp.
        customizeDialog(dialog, 14);
    }

    /**
     * Get locale from context resources.
     *
     * @param context Context for which locale will be retrieved.
     * @return Current locale of the resources from the given {@code context}.
     * If current sdk version is less than 24, locale will be retrieved by usage of deprecated
     * method.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getCurrentLocale(Context context) {
        // On API 24 and later the first entry of the locale list is the top-priority locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public static void showDisrution(Activity activity, View.OnClickListener listener) {
        // The button listener is attached only when the warning view itself was found.
        View view = activity.findViewById(R.id.disruption_mode_warning);
        View bt = activity.findViewById(R.id.disruption_mode_warning_bt);

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (bt != null) {
                bt.setOnClickListener(listener);
            }

        }
    }

    public static void hideDisrution(Activity activity) {
        // Hiding leaves the button listener attached; a later showDisrution call replaces it.
        hide(activity, R.id.disruption_mode_warning);
    }

    public static void noInternetDialog(Activity activity) {
        // Uses the framework AlertDialog rather than the support one; a null activity shows
        // nothing.
        if (activity != null) {
            android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.network_error_title)
                    .setMessage(activity.getString(R.string.msg_no_internet, UtilsKt.getDeviceType(activity)))
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
            dlg.show();
        }
    }
}
