/*
 * Lets a fragment report that it is done, optionally with login and password, and whether to
 * switch fragments.
 */
package beldanix.shsm.fragments;

import android.support.v4.app.Fragment;

public interface OnContinueListener {
    void onContinue(Fragment fragment, boolean switchFragment);
    void onContinue(Fragment fragment, String login, String password, boolean switchFragment);
}
