/*
 * Reads a cloud answer as a BaseListResponse of Room; unlike RoomDetailCallback, it yields plain
 * Room beans rather than RoomVo.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.zendevo.ati.whatiesdk.bean.Room;
import com.alibaba.fastjson.TypeReference;

/**
 * The rooms of the account.
 */
public abstract class RoomListCallback extends JsonCallback<BaseListResponse<Room>> {

    public RoomListCallback() {
        super(new TypeReference<BaseListResponse<Room>>() {
        }.getType());
    }
}
