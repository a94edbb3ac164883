package com.velravik.player.listener;

import com.velravik.player.content.UniqueId;

/**
 * Stand-in for the player library's state listener: one call per state change of a source's video, audio,
 * snapshot, talk-back and recording.
 */
public interface OnMediaStateChangedListener {

    void OnVideoStateChanged(UniqueId id, MediaState state);

    void OnAudioStateChanged(UniqueId id, MediaState state);

    void OnCaptureStateChanged(UniqueId id, MediaState state);

    void OnTalkStateChanged(UniqueId id, MediaState state);

    void OnVideoRecordStateChanged(UniqueId id, MediaState state);
}
