/*
 * Connects a VideoPlaybackFragment to the views of an already inflated layout: the constructor
 * looks up each required view by id, stores it in the fragment's matching field, and attaches
 * click listeners to four of them that call the fragment's handler methods. Those four clicked
 * views are also kept in this object's own fields, because unbind still needs them after it has
 * nulled the fragment's references. Binding runs on the UI thread and can be cleared at most once;
 * unbind nulls every field it filled and removes the four listeners, so the fragment holds no view
 * once its layout is gone.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.player.SPlayer;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

import beldanix.shsm.R;

public class VideoPlaybackFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the bindings as already cleared.
   */
  private VideoPlaybackFragment target;

  /**
   * Each of these four fields keeps one view that received a click listener, so unbind can remove
   * that listener later.
   */
  private View view2131296546;

  private View view2131296537;

  private View view2131296527;

  private View view2131296525;

  @UiThread
  public VideoPlaybackFragment_ViewBinding(final VideoPlaybackFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given class, so the constructor aborts at the first missing or
    // mistyped view.
    target.detectionTimestamp = Utils.findRequiredViewAsType(source, R.id.detection_timestamp, "field 'detectionTimestamp'", TextView.class);
    target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
    target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
    target.playbackProgress = Utils.findRequiredViewAsType(source, R.id.playback_progress, "field 'playbackProgress'", SeekBar.class);
    target.offsetTimeView = Utils.findRequiredViewAsType(source, R.id.offset_time, "field 'offsetTimeView'", TextView.class);
    target.endTimeView = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeView'", TextView.class);
    target.cloudIcon = Utils.findRequiredViewAsType(source, R.id.cloud_icon, "field 'cloudIcon'", ImageView.class);
    target.playControlButton = Utils.findRequiredViewAsType(source, R.id.replay_button, "field 'playControlButton'", ImageView.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.control_record, "field 'record'", TextViewRichDrawable.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.control_picture, "field 'picture'", TextViewRichDrawable.class);
    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.record_icon, "field 'recordIcon'", ImageView.class);
    target.recordingTimestamp = Utils.findRequiredViewAsType(source, R.id.recording_timestamp, "field 'recordingTimestamp'", TextView.class);
    // The view is fetched untyped first because the same instance is needed both for the cast
    // field and for the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'fullscreenButton' and method 'onFullscreenClick'");
    target.fullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'fullscreenButton'", AppCompatImageView.class);
    view2131296546 = view;
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks, so a fast double tap calls onFullscreenClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullscreenClick();
      }
    });
    target.recordContainer = Utils.findRequiredViewAsType(source, R.id.control_record_container, "field 'recordContainer'", FrameLayout.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.control_picture_container, "field 'pictureContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fisheye_button, "field 'fisheyeButton' and method 'onFisheyeButtonClick'");
    target.fisheyeButton = Utils.castView(view, R.id.fisheye_button, "field 'fisheyeButton'", AppCompatImageView.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFisheyeButtonClick();
      }
    });
    target.screenPhoto = Utils.findRequiredViewAsType(source, R.id.screen_photo, "field 'screenPhoto'", ImageView.class);
    target.notAvailable = Utils.findRequiredViewAsType(source, R.id.not_available, "field 'notAvailable'", TextView.class);
    target.tlSdCard = Utils.findRequiredViewAsType(source, R.id.tl_sd_card, "field 'tlSdCard'", ImageView.class);
    target.tlCloud = Utils.findRequiredViewAsType(source, R.id.tl_cloud, "field 'tlCloud'", ImageView.class);
    // tlSources is assigned as a plain View with no type check, as are titleVideo, seekBar,
    // seekTime and extraOptionsContainer below.
    target.tlSources = Utils.findRequiredView(source, R.id.tl_sources, "field 'tlSources'");
    target.detectionTypeView = Utils.findRequiredViewAsType(source, R.id.detection_type, "field 'detectionTypeView'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", LinearLayout.class);
    target.titleVideo = Utils.findRequiredView(source, R.id.title_video, "field 'titleVideo'");
    target.seekBar = Utils.findRequiredView(source, R.id.view_seekbar, "field 'seekBar'");
    target.seekTime = Utils.findRequiredView(source, R.id.view_seek_time, "field 'seekTime'");
    target.extraOptionsContainer = Utils.findRequiredView(source, R.id.extra_options_container, "field 'extraOptionsContainer'");
    view = Utils.findRequiredView(source, R.id.extra_options_white, "field 'extraOptionsWhite' and method 'onExtraOptionsWhiteClick'");
    // Unlike the two buttons above, there is no castView step here: the field takes the View
    // exactly as found.
    target.extraOptionsWhite = view;
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtraOptionsWhiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_options_black, "field 'extraOptionsBlack' and method 'onExtraOptionsBlackClick'");
    target.extraOptionsBlack = view;
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtraOptionsBlackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlaybackFragment target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target field is cleared before the fragment's fields, so the binding is marked as
    // released while the rest of the method works on the local copy.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without keeping those
    // views referenced.
    target.detectionTimestamp = null;
    target.timestampView = null;
    target.sPlayer = null;
    target.playbackProgress = null;
    target.offsetTimeView = null;
    target.endTimeView = null;
    target.cloudIcon = null;
    target.playControlButton = null;
    target.record = null;
    target.picture = null;
    target.recordIcon = null;
    target.recordingTimestamp = null;
    target.fullscreenButton = null;
    target.recordContainer = null;
    target.pictureContainer = null;
    target.fisheyeButton = null;
    target.screenPhoto = null;
    target.notAvailable = null;
    target.tlSdCard = null;
    target.tlCloud = null;
    target.tlSources = null;
    target.detectionTypeView = null;
    target.toolbarLayout = null;
    target.titleVideo = null;
    target.seekBar = null;
    target.seekTime = null;
    target.extraOptionsContainer = null;
    target.extraOptionsWhite = null;
    target.extraOptionsBlack = null;

    // Removing each listener drops the anonymous listener that captured the fragment, so the views
    // no longer refer back to it.
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
  }
}
