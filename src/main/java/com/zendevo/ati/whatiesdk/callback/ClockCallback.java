/*
 * Reads a cloud answer as a BaseListResponse of ClockVo. The anonymous TypeReference keeps that
 * generic type past erasure for JsonCallback's parser.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.zendevo.ati.whatiesdk.bean.ClockVo;
import com.alibaba.fastjson.TypeReference;

/**
 * The timers of a device.
 */
public abstract class ClockCallback extends JsonCallback<BaseListResponse<ClockVo>> {

    public ClockCallback() {
        super(new TypeReference<BaseListResponse<ClockVo>>() {
        }.getType());
    }
}
