package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetPowerFreqResponse. */
public class GetPowerFreqResponse extends BaseCmdResponse {
    private PowerFrequency freq;

    public PowerFrequency getFreq() {
        return freq;
    }

    public void setFreq(PowerFrequency freq) {
        this.freq = freq;
    }
}
