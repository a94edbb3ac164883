package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

/**
 * A callback of a cloud request: the cloud's JSON answer is read into the callback's type.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private final Type type;

    protected JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return JSON.parseObject(response.body().string(), type);
    }
}
