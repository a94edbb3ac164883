/*
 * Reads a cloud answer as a BaseModelResponse whose value is a RoomVo, carrying one room's id and
 * name.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.zendevo.ati.whatiesdk.bean.RoomVo;
import com.alibaba.fastjson.TypeReference;

/**
 * One room.
 */
public abstract class RoomDetailCallback extends JsonCallback<BaseModelResponse<RoomVo>> {

    public RoomDetailCallback() {
        super(new TypeReference<BaseModelResponse<RoomVo>>() {
        }.getType());
    }
}
