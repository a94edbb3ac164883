/*
 * Reads a cloud answer as a BaseListResponse of Home. Its list starts empty, so a reply without a
 * list field still yields an empty list.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.zendevo.ati.whatiesdk.bean.Home;
import com.alibaba.fastjson.TypeReference;

/**
 * The homes of the account.
 */
public abstract class HomeListCallback extends JsonCallback<BaseListResponse<Home>> {

    public HomeListCallback() {
        super(new TypeReference<BaseListResponse<Home>>() {
        }.getType());
    }
}
