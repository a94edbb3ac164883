package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the members of a home, as the cloud sends them.
 */
public abstract class UsersHasIdentityCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public UsersHasIdentityCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
