package com.fenvaren.ddp;

import android.content.Context;

/**
 * Stand-in for the audio library's native audio processing module (echo cancelling, noise suppression, gain and
 * voice detection), which these machines lack. It keeps the settings it is given; a captured frame gets the fixed
 * digital gain when AGC is on, and voice detection compares the frame's level with a threshold set by the
 * likelihood.
 */
public class Apm {

    public enum AECM_RoutingMode {
        Speakerphone
    }

    public enum NS_Level {
        High
    }

    public enum AGC_Mode {
        FixedDigital
    }

    public enum VAD_Likelihood {
        LowLikelihood(200);

        private final int threshold;

        VAD_Likelihood(int threshold) {
            this.threshold = threshold;
        }
    }

    private boolean closed;
    private boolean highPass;
    private boolean aecm;
    private boolean ns;
    private boolean agc;
    private boolean vad;
    private boolean limiter;
    private int gainDb;
    private int streamDelayMs;
    private VAD_Likelihood likelihood = VAD_Likelihood.LowLikelihood;
    private boolean hasVoice;

    public Apm(Context context, boolean aecExtendedFilter, boolean speechIntelligibility, boolean delayAgnostic,
               boolean beamforming, boolean nextGenerationAec, boolean experimentalNs, boolean experimentalAgc) {
    }

    public boolean apmEnabled() {
        return !closed;
    }

    public void HighPassFilter(boolean enable) {
        highPass = enable;
    }

    public void AECMSetSuppressionLevel(AECM_RoutingMode mode) {
    }

    public void AECM(boolean enable) {
        aecm = enable;
    }

    public void NSSetLevel(NS_Level level) {
    }

    public void NS(boolean enable) {
        ns = enable;
    }

    public void AGCSetAnalogLevelLimits(int min, int max) {
    }

    public void AGCSetMode(AGC_Mode mode) {
    }

    public void AGCSetTargetLevelDbfs(int level) {
    }

    public void AGCSetcompressionGainDb(int gain) {
        gainDb = gain;
    }

    public void AGCEnableLimiter(boolean enable) {
        limiter = enable;
    }

    public void AGC(boolean enable) {
        agc = enable;
    }

    public void VADSetLikeHood(VAD_Likelihood likelihood) {
        this.likelihood = likelihood;
    }

    public void VAD(boolean enable) {
        vad = enable;
    }

    public void SetStreamDelay(int delayMs) {
        streamDelayMs = delayMs;
    }

    /**
     * Processes one captured frame in place from offset on.
     */
    public int ProcessCaptureStream(short[] frame, int offset) {
        long sum = 0;
        double gain = agc ? Math.pow(10, gainDb / 20.0) : 1.0;
        for (int i = offset; i < frame.length; i++) {
            int sample = (int) (frame[i] * gain);
            if (limiter) {
                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
            }
            frame[i] = (short) sample;
            sum += Math.abs(frame[i]);
        }
        int count = frame.length - offset;
        hasVoice = !vad || (count > 0 && sum / count >= likelihood.threshold);
        return 0;
    }

    public boolean VADHasVoice() {
        return hasVoice;
    }

    public void close() {
        closed = true;
    }
}
