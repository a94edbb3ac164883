/*
 * Binds the device-list fragment: a swipe-refresh layout, a grid layout and ten plain views for
 * the device categories are found in source and stored on the fragment, and unbind nulls them all.
 * No listeners are attached, so the target field is the only state this binding keeps.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class DeviceListFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as cleared.
     */
    private DeviceListFragment target;

    @UiThread
    public DeviceListFragment_ViewBinding(DeviceListFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // These ten lookups return plain View with no cast, so any view type with the id is
        // accepted, though a missing id still throws.
        target.cameras = Utils.findRequiredView(source, R.id.device_camera, "field 'cameras'");
        target.lamps = Utils.findRequiredView(source, R.id.device_lights, "field 'lamps'");
        target.outlets = Utils.findRequiredView(source, R.id.device_outlet, "field 'outlets'");
        target.doorbells = Utils.findRequiredView(source, R.id.device_doorbell, "field 'doorbells'");
        target.robocams = Utils.findRequiredView(source, R.id.device_robocam, "field 'robocams'");
        target.powerstrips = Utils.findRequiredView(source, R.id.device_powerstrips, "field 'powerstrips'");
        target.speakers = Utils.findRequiredView(source, R.id.device_speakers, "field 'speakers'");
        target.sensors = Utils.findRequiredView(source, R.id.device_sensors, "field 'sensors'");
        target.alarm = Utils.findRequiredView(source, R.id.device_alarm, "field 'alarm'");
        target.petmonitors = Utils.findRequiredView(source, R.id.device_pet_monitors, "field 'petmonitors'");
        // devicesGrid must be the support-library GridLayout, not the framework one, or the typed
        // lookup throws.
        target.devicesGrid = Utils.findRequiredViewAsType(source, R.id.devices_grid, "field 'devicesGrid'", GridLayout.class);
    }

    @Override
    public void unbind() {
        DeviceListFragment target = this.target;
        // Throws on a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the fragment from holding views from the layout that source
        // came from.
        target.refreshLayout = null;
        target.cameras = null;
        target.lamps = null;
        target.outlets = null;
        target.doorbells = null;
        target.robocams = null;
        target.powerstrips = null;
        target.speakers = null;
        target.sensors = null;
        target.alarm = null;
        target.petmonitors = null;
        target.devicesGrid = null;
    }
}
