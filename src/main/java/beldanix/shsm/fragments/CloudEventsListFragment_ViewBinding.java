/*
 * Looks up the fragment's four bound views in the source view by id and assigns them after the
 * parent binding has set its own; unbind clears them and then lets the parent clear its part.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import beldanix.shsm.R;

public class CloudEventsListFragment_ViewBinding extends EventsListFragment_ViewBinding {
  private CloudEventsListFragment target;

  @UiThread
  public CloudEventsListFragment_ViewBinding(CloudEventsListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing, and the string names the field in that error.
    target.noRecodsView = Utils.findRequiredView(source, R.id.no_records, "field 'noRecodsView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.sdButton = Utils.findRequiredView(source, R.id.sd_card_button, "field 'sdButton'");
  }

  @Override
  public void unbind() {
    CloudEventsListFragment target = this.target;
    // A second unbind fails, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noRecodsView = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.sdButton = null;

    super.unbind();
  }
}
