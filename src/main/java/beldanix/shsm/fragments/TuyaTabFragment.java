/*
 * Base for fragments that carry a toolbar of lamp modes: color, white, moods and, when the layout
 * has it, sockets. Each button switches the content area to the matching fragment. initToolbar
 * wires each button to reuseFragment, which finds an existing fragment by its simple class name or
 * creates a new one; transitionTo then hands it the device and shows it. disableToolbarButtons and
 * enableToolbarButtons toggle listeners, enabled state and alpha, the latter based on the lamp's
 * white and color support. Subclasses must set device before any of these run.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

import beldanix.shsm.R;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.util.UtilsKt;

/**
 * Fragment dealing with Tuya Smart Light Bulb toolbar and fragment state
 */

abstract class TuyaTabFragment extends BaseFragment {

    @BindView(R.id.menu_color)
    TextViewRichDrawable colorButton;

    @BindView(R.id.menu_white)
    TextViewRichDrawable whiterButton;

    @BindView(R.id.menu_moods)
    TextViewRichDrawable moodsButton;

    /**
     * An optional binding: layouts without this id leave it null, so its listener is attached only
     * when the button exists.
     */
    @Nullable
    @BindView(R.id.menu_sockets)
    TextViewRichDrawable menuSockets;

    /**
     * Read on every click, so a change in its online state takes effect without rewiring the
     * buttons.
     */
    public Device device;

    private static final String TAG = "TuyaTabFragment";

    protected void initToolbar() {


        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks made while the device is offline do nothing.
                if (device.isOnline()){
                    reuseFragment(ColorsFragment.class);
                }
            }
        });

        whiterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (device.isOnline()){
                    reuseFragment(WhiteFragment.class);
                }
            }
        });
        moodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (device.isOnline()){
                    reuseFragment(MoodsFragment.class);
                }
            }
        });

        if (menuSockets != null) {
            menuSockets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (device.isOnline()){
                        reuseFragment(SocketsFragment.class);
                    }
                }
            });
        }

        // Color and moods are not offered for the LB95 model
        if (device.isLamp() && ((Lamp)device).getLampModel().equals("LB95")){
            // Disabled and hidden together; nothing in initToolbar makes these buttons visible
            // again.
            colorButton.setEnabled(false);
            moodsButton.setEnabled(false);
            colorButton.setVisibility(View.GONE);
            moodsButton.setVisibility(View.GONE);
        }

    }

    // Attempts to locate by (class) tag identifier any pre-created fragment
    private void reuseFragment(Class<? extends Fragment> fragmentClass) {
        // The tag is the simple class name, the same tag transitionTo passes when it shows the
        // fragment, so a fragment shown earlier is found again.
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
        boolean reusing = true;

        if (fragment == null) {
            reusing = false;
            try {
                // Requires the fragment class to have a public no-argument constructor.
                fragment = fragmentClass.newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        transitionTo(fragment, device, reusing);
    }

    private void transitionTo(Fragment fragment, Device device, boolean reusing) {

        // A second online check; for an offline device the current content stays in place.
        if (!device.isOnline()) {
            return;
        }

        // Only a new fragment gets the device under ARGS_DEVICE; a reused one keeps the arguments
        // it was given when it was first created.
        if (!reusing) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("ARGS_DEVICE", device);
            fragment.setArguments(arguments);
        } else {
            Log.d(TAG, "Reusing fragment " + fragment.getClass().getSimpleName());
        }

        // Inside SmartDeviceDetailsFragment the activity, which must implement AllowTransitionTo,
        // performs the switch. Elsewhere the fragment goes to UtilsKt.noBackStackTransaction for
        // fragment_container, tagged with its simple class name.
        if (this instanceof SmartDeviceDetailsFragment) {
            ((AllowTransitionTo) getActivity()).transitionTo(fragment, true);
        } else {
            UtilsKt.noBackStackTransaction(getFragmentManager(), R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        }
    }

    protected void disableToolbarButtons() {
        // Listeners are removed as well as disabled, and enableToolbarButtons restores them by
        // running initToolbar again. The sockets button is left untouched.
        colorButton.setOnClickListener(null);
        whiterButton.setOnClickListener(null);
        moodsButton.setOnClickListener(null);

        colorButton.setEnabled(false);
        whiterButton.setEnabled(false);
        moodsButton.setEnabled(false);

        colorButton.setAlpha(0.3f);
        whiterButton.setAlpha(0.3f);
        moodsButton.setAlpha(0.3f);
    }

    protected void enableToolbarButtons(){
        initToolbar();
        // Precondition: device must be a Lamp, or this cast throws ClassCastException.
        if (((Lamp)device).isSupportWhiteMode()){
            whiterButton.setEnabled(true);
            whiterButton.setAlpha(1.0f);
        } else {
            whiterButton.setEnabled(false);
            whiterButton.setAlpha(0.3f);
        }

        if (((Lamp)device).isSupportedColorMode()){
            colorButton.setEnabled(true);
            moodsButton.setEnabled(true);

            colorButton.setAlpha(1.0f);
            moodsButton.setAlpha(1.0f);
        } else {
            colorButton.setEnabled(false);
            moodsButton.setEnabled(false);
            // Once set to GONE here or in initToolbar, color and moods are never made visible
            // again by this class, even if a later call enables them.
            colorButton.setVisibility(View.GONE);
            moodsButton.setVisibility(View.GONE);
        }
    }
}
