package beldanix.shsm.data;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import beldanix.shsm.R;

/**
 * The four vendor accounts: cameras, Tuya plugs, lamps and power strips, sensors, and Ati plugs
 * and lamps.
 */
public enum AccountType {
    VIVITAR_CAMERA(R.string.group_1, R.drawable.ic_device_camera),
    VIVITAR_SMART(R.string.group_2, R.drawable.ic_device_socket),
    VIVITAR_ATI(R.string.group_4, R.drawable.ic_device_lights),
    VIVITAR_SENSORS(R.string.group_3, R.drawable.ic_sensors);

    @StringRes
    private final int title;
    @DrawableRes
    private final int iconResId;

    AccountType(@StringRes int title, @DrawableRes int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public String getTitle(Context context) {
        return context.getString(title);
    }
}
