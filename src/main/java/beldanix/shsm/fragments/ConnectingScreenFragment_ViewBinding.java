/*
 * Binds the connecting-screen fragment's model label, arc progress indicator, status text, device
 * photo and photo progress bar from source into its fields, and clears them again in unbind. No
 * listeners are attached, so unbinding only nulls fields.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;

import beldanix.shsm.R;

/**
 * Left non-final, unlike the other bindings here; unbind is marked CallSuper, so a subclass that
 * overrides it must call this version.
 */
public class ConnectingScreenFragment_ViewBinding implements Unbinder {
    private ConnectingScreenFragment target;

    @UiThread
    public ConnectingScreenFragment_ViewBinding(ConnectingScreenFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class.
        target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", TextView.class);
        target.arcProgress = Utils.findRequiredViewAsType(source, R.id.connecting_progress, "field 'arcProgress'", ArcProgress.class);
        target.connectingStatus = Utils.findRequiredViewAsType(source, R.id.connecting_status, "field 'connectingStatus'", TextView.class);
        target.devicePhoto = Utils.findRequiredViewAsType(source, R.id.model_photo, "field 'devicePhoto'", ImageView.class);
        target.photoLoadingProgress = Utils.findRequiredViewAsType(source, R.id.photo_progress, "field 'photoLoadingProgress'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConnectingScreenFragment target = this.target;
        // Throws on a second unbind, since the first nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.model = null;
        target.arcProgress = null;
        target.connectingStatus = null;
        target.devicePhoto = null;
        target.photoLoadingProgress = null;
    }
}
