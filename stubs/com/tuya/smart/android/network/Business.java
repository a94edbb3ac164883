package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya SDK's base of cloud API calls: the stand-in cloud answers the call, and the
 * answer is read as JSON into the given bean class.
 */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T data, String errorMessage);

        void onSuccess(BusinessResponse bizResponse, T data, String errorMessage);
    }

    protected <T> void asyncArrayList(ApiParams params, Class<T> beanClass, ResultListener<ArrayList<T>> listener) {
        TuyaCloud.reply(() -> {
            TuyaCloud cloud = TuyaCloud.get();
            if (params.isSessionRequire()) cloud.checkSession();
            String json = JSON.toJSONString(cloud.api(params.getApiName(), params.getApiVersion(), params.getPostData()));
            listener.onSuccess(new BusinessResponse(null, null), new ArrayList<>(JSON.parseArray(json, beanClass)), null);
        }, (code, message) -> listener.onFailure(new BusinessResponse(code, message), null, message));
    }
}
