package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import beldanix.shsm.CircleView;
import beldanix.shsm.R;

/**
 * Extends the TuyaTabFragment binding with the eight view fields MoodsFragment declares. The
 * constructor lets the parent bind its part first, then looks up each view by id and stores it on
 * the fragment, checking the class where one is given. unbind clears these fields before calling
 * the parent's unbind, and throws if this binding was already cleared. No listeners are set here;
 * list clicks are wired in the fragment itself.
 */
public class MoodsFragment_ViewBinding extends TuyaTabFragment_ViewBinding {
  private MoodsFragment target;

  @UiThread
  public MoodsFragment_ViewBinding(MoodsFragment target, View source) {
    // The parent binds its own fields from the same source view before the fields below are looked
    // up.
    super(target, source);
    this.target = target;

    target.selectedMoodIcon = Utils.findRequiredViewAsType(source, R.id.mood_selected_icon, "field 'selectedMoodIcon'", ImageView.class);
    target.selectedMoodTitle = Utils.findRequiredViewAsType(source, R.id.mood_selected_title, "field 'selectedMoodTitle'", TextView.class);
    target.selectedHeader = Utils.findRequiredViewAsType(source, R.id.mood_selected_header, "field 'selectedHeader'", TextView.class);
    target.moodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.moods, "field 'moodsRecyclerView'", RecyclerView.class);
    target.scenesRecyclerView = Utils.findRequiredViewAsType(source, R.id.scenes, "field 'scenesRecyclerView'", RecyclerView.class);
    // scenesPane and moodsPaneTitle are plain Views, so any element type in the layout satisfies
    // them.
    target.scenesPane = Utils.findRequiredView(source, R.id.scenes_panel, "field 'scenesPane'");
    target.moodsPaneTitle = Utils.findRequiredView(source, R.id.moods_pane_title, "field 'moodsPaneTitle'");
    target.currentColor = Utils.findRequiredViewAsType(source, R.id.current_color, "field 'currentColor'", CircleView.class);
  }

  @Override
  public void unbind() {
    MoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedMoodIcon = null;
    target.selectedMoodTitle = null;
    target.selectedHeader = null;
    target.moodsRecyclerView = null;
    target.scenesRecyclerView = null;
    target.scenesPane = null;
    target.moodsPaneTitle = null;
    target.currentColor = null;

    // The parent's unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
