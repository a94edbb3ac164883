package beldanix.shsm.fragments;

import android.support.v4.app.Fragment;

/**
 * The parent of the screens that show one device's records.
 */
public abstract class BaseDeviceFragment extends Fragment {
}
