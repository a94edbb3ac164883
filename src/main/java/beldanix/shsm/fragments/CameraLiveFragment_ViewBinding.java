/*
 * Binds the views of a CameraLiveFragment layout into the fragment's fields and wires four of them
 * to its click handlers; unbind undoes all of it. The constructor looks up each view in the source
 * hierarchy. Required lookups fail when the id is missing or the type does not match, while
 * extraOptionsContainer, sharedCameraOwner and sharedCameraOwnerPanel can end up null. The four
 * clickable views are also kept in fields of this binding, so unbind can still detach their
 * listeners after it clears the target's fields. unbind may run only once per binding.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.player.SPlayer;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

import beldanix.shsm.R;

public class CameraLiveFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, which marks the binding as
   * spent.
   */
  private CameraLiveFragment target;

  /**
   * Keeps the extraOptionsWhite view so unbind can remove its listener; the next three view fields
   * do the same for the other clickable views.
   */
  private View view2131296527;

  private View view2131296525;

  private View view2131296546;

  private View view2131296537;

  @UiThread
  public CameraLiveFragment_ViewBinding(final CameraLiveFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener, holding the lookup until the target field,
    // the retained reference and the listener are all set.
    View view;
    target.listen = Utils.findRequiredView(source, R.id.control_listen, "field 'listen'");
    target.speak = Utils.findRequiredView(source, R.id.control_speak, "field 'speak'");
    target.record = Utils.findRequiredView(source, R.id.control_record, "field 'record'");
    target.picture = Utils.findRequiredView(source, R.id.control_picture, "field 'picture'");
    // Uses plain findViewById, so the container is null when the layout lacks it, unlike the
    // required lookups around it.
    target.extraOptionsContainer = source.findViewById(R.id.extra_options_container);
    view = Utils.findRequiredView(source, R.id.extra_options_white, "method 'onExtraOptionsWhiteClick'");
    target.extraOptionsWhite = view;
    view2131296527 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls onExtraOptionsWhiteClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExtraOptionsWhiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_options_black, "method 'onExtraOptionsBlackClick'");
    target.extraOptionsBlack = view;
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExtraOptionsBlackClick();
      }
    });
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", LinearLayout.class);
    target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.record_icon, "field 'recordIcon'", ImageView.class);
    // A single lookup serves both the typed field and the listener: castView converts the view
    // already found to AppCompatImageView and fails if it is another type.
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'fullscreenButton' and method 'onFullscreenButtonClick'");
    target.fullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'fullscreenButton'", AppCompatImageView.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullscreenButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fisheye_button, "field 'fisheyeButton' and method 'onFisheyeButtonClick'");
    target.fisheyeButton = Utils.castView(view, R.id.fisheye_button, "field 'fisheyeButton'", AppCompatImageView.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFisheyeButtonClick();
      }
    });
    target.listenIcon = Utils.findRequiredViewAsType(source, R.id.listen_icon, "field 'listenIcon'", TextViewRichDrawable.class);
    target.listenProgressBar = Utils.findRequiredViewAsType(source, R.id.listen_progress_bar, "field 'listenProgressBar'", ProgressBar.class);
    target.speakIcon = Utils.findRequiredViewAsType(source, R.id.speak_icon, "field 'speakIcon'", TextViewRichDrawable.class);
    target.speakProgressBar = Utils.findRequiredViewAsType(source, R.id.speak_progress_bar, "field 'speakProgressBar'", ProgressBar.class);
    // These are optional lookups: the owner label and panel become null when the layout lacks
    // them, so fragment code must check them before use.
    target.sharedCameraOwner = Utils.findOptionalViewAsType(source, R.id.shared_camera_owner, "field 'sharedCameraOwner'", TextView.class);
    target.sharedCameraOwnerPanel = Utils.findOptionalViewAsType(source, R.id.shared_camera_owner_panel, "field 'sharedCameraOwnerPanel'", LinearLayout.class);
    target.recordingTimestamp = Utils.findRequiredViewAsType(source, R.id.recording_timestamp, "field 'recordingTimestamp'", TextView.class);
    target.cameraTimestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'cameraTimestamp'", TextView.class);
    target.fsDisruptWarning = Utils.findRequiredView(source, R.id.disruption_mode_warning_fs, "field 'fsDisruptWarning'");
    target.fsDisruptButton = Utils.findRequiredViewAsType(source, R.id.disruption_mode_warning_bt_fs, "field 'fsDisruptButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a second call reaches
    // the null check and throws instead of clearing twice.
    CameraLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listen = null;
    target.speak = null;
    target.record = null;
    target.picture = null;
    target.extraOptionsContainer = null;
    target.extraOptionsWhite = null;
    target.extraOptionsBlack = null;
    target.toolbarLayout = null;
    target.sPlayer = null;
    target.recordIcon = null;
    target.fullscreenButton = null;
    target.fisheyeButton = null;
    target.listenIcon = null;
    target.listenProgressBar = null;
    target.speakIcon = null;
    target.speakProgressBar = null;
    target.sharedCameraOwner = null;
    target.sharedCameraOwnerPanel = null;
    target.recordingTimestamp = null;
    target.cameraTimestamp = null;
    target.fsDisruptWarning = null;
    target.fsDisruptButton = null;

    // The retained references still point at the views after the target's fields are nulled, which
    // is why listener removal can happen last.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
  }
}
