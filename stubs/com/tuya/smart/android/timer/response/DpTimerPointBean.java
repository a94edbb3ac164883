package com.tuya.smart.android.timer.response;

import java.util.Map;

/** Stand-in for the Tuya SDK's timer point: a time and the data points set then. */
public class DpTimerPointBean {
    private String time;
    private Map<String, Object> dps;

    public DpTimerPointBean(String time, Map<String, Object> dps) {
        this.time = time;
        this.dps = dps;
    }

    public String getTime() {
        return time;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
