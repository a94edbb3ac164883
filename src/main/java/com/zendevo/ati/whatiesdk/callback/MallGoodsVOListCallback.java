package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the goods of the shop, as the cloud sends them.
 */
public abstract class MallGoodsVOListCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public MallGoodsVOListCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
