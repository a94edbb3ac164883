/*
 * Binds SDCardEventsListFragment's own views by id after the parent binding has bound
 * EventsListFragment's views. Every lookup is required, so a layout missing one of these ids fails
 * with an exception naming the field. unbind clears these fields and then lets the parent clear
 * its own.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import beldanix.shsm.R;

public class SDCardEventsListFragment_ViewBinding extends EventsListFragment_ViewBinding {
  private SDCardEventsListFragment target;

  @UiThread
  public SDCardEventsListFragment_ViewBinding(SDCardEventsListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'recyclerView'", RecyclerView.class);
    // noRecords, sdButton and cloudButton are looked up untyped and stay plain View.
    target.noRecords = Utils.findRequiredView(source, R.id.no_records, "field 'noRecords'");
    target.noSDcardView = Utils.findRequiredViewAsType(source, R.id.events_no_sdcard, "field 'noSDcardView'", TextView.class);
    target.sdButton = Utils.findRequiredView(source, R.id.sd_card_button, "field 'sdButton'");
    target.cloudButton = Utils.findRequiredView(source, R.id.cloud_button, "field 'cloudButton'");
    target.sdCardButtonIcon = Utils.findRequiredViewAsType(source, R.id.sd_card_button_icon, "field 'sdCardButtonIcon'", ImageView.class);
    target.sdCardButtonText = Utils.findRequiredViewAsType(source, R.id.sd_card_button_text, "field 'sdCardButtonText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.noRecordsTimestamp = Utils.findRequiredViewAsType(source, R.id.no_records_timestamp, "field 'noRecordsTimestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    SDCardEventsListFragment target = this.target;
    // target is nulled before the fields, so a repeated unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noRecords = null;
    target.noSDcardView = null;
    target.sdButton = null;
    target.cloudButton = null;
    target.sdCardButtonIcon = null;
    target.sdCardButtonText = null;
    target.progressBar = null;
    target.noRecordsTimestamp = null;

    // The parent's unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
