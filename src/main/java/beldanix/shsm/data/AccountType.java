package beldanix.shsm.data;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import beldanix.shsm.Features;
import beldanix.shsm.R;

/**
 * The four vendor accounts: cameras, Tuya plugs, lamps and power strips, sensors, and Ati plugs
 * and lamps.
 */
public enum AccountType {
    VIVITAR_CAMERA(R.string.group_1, R.string.vivitar_camera, R.drawable.ic_device_camera),
    VIVITAR_SMART(R.string.group_2, R.string.vivitar_smart, R.drawable.ic_device_socket),
    VIVITAR_ATI(R.string.group_4, R.string.vivitar_ati, R.drawable.ic_device_lights),
    VIVITAR_SENSORS(R.string.group_3, R.string.vivitar_sensors, R.drawable.ic_sensors);

    @StringRes
    private final int title;
    @StringRes
    private final int name;
    @DrawableRes
    private final int iconResId;

    AccountType(@StringRes int title, @StringRes int name, @DrawableRes int iconResId) {
        this.title = title;
        this.name = name;
        this.iconResId = iconResId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    /**
     * In group-naming mode the group and the account's name, such as "Group 1\n(Camera)", as
     * CreateAccountFragment shows them; otherwise the account's name.
     */
    public String getTitle(Context context) {
        if (Features.isAccountsNamingGroupEnabled)
            return context.getString(title) + "\n(" + context.getString(name) + ")";
        return context.getString(name);
    }
}
