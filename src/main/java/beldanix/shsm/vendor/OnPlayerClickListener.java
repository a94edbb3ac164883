package beldanix.shsm.vendor;

/**
 * Taps on a player: a single tap names the device shown.
 */
public interface OnPlayerClickListener {

    void onDoubleClick();

    void onSingleClick(String id);
}
