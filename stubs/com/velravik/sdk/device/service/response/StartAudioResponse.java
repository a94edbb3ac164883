package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's StartAudioResponse. */
public class StartAudioResponse extends BaseCmdResponse {
    private int audio_codec;

    public int getAudio_codec() {
        return audio_codec;
    }

    public void setAudio_codec(int audio_codec) {
        this.audio_codec = audio_codec;
    }
}
