/*
 * Shows a help menu as an alert dialog built from a custom layout. Each of its four entries closes
 * the dialog and then either shows an about box or opens one of three web pages, while cancel only
 * closes it. The context given to the constructor is used for inflating, for string lookup and for
 * showing all of these.
 */
package beldanix.shsm.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import beldanix.shsm.R;
import beldanix.shsm.util.UIutils;

public class HelpDialog {
    Context context;

    public HelpDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // Inflated with a null root because the view gets its parent only once setView is called
        // on the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_help_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);

        view.findViewById(R.id.about).setOnClickListener(v -> {
                    dialog.dismiss();
                    String text = context.getString(R.string.splash_copyright);
                    try {
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        text += "\n" + context.getString(R.string.version) + " " + pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    UIutils.showCustomAlertDialog(context, context.getString(R.string.cool_name_label), text);
                }
        );

        view.findViewById(R.id.help).setOnClickListener(v -> {
                    dialog.dismiss();
                    UIutils.openWeb(context, context.getString(R.string.url_help));
                }
        );

        view.findViewById(R.id.manual).setOnClickListener(v -> {
                    dialog.dismiss();
                    UIutils.openWeb(context, context.getString(R.string.url_manual));
                }
        );

        view.findViewById(R.id.license).setOnClickListener(v -> {
                    dialog.dismiss();
                    UIutils.openWeb(context, context.getString(R.string.url_license));
                }
        );

        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
