/* Stand-in for OkGo's BodyRequest (com.lzy.okgo.request.base): a request whose parameters go as a form body. */
package com.lzy.okgo.request.base;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

@SuppressWarnings({"rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody generateRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.add(e.getKey(), e.getValue());
        return builder.build();
    }
}
