package beldanix.shsm.data;

import android.content.Context;
import android.support.annotation.StringRes;

import beldanix.shsm.R;

/**
 * The four vendor accounts: cameras, Tuya plugs, lamps and power strips, sensors, and Ati plugs
 * and lamps.
 */
public enum AccountType {
    VIVITAR_CAMERA(R.string.group_1),
    VIVITAR_SMART(R.string.group_2),
    VIVITAR_ATI(R.string.group_4),
    VIVITAR_SENSORS(R.string.group_3);

    @StringRes
    private final int title;

    AccountType(@StringRes int title) {
        this.title = title;
    }

    public String getTitle(Context context) {
        return context.getString(title);
    }
}
