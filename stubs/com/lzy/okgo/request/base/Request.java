/*
 * Stand-in for OkGo's Request (com.lzy.okgo.request.base): a request being built, run through okhttp. Callbacks
 * come on the main thread; a request cancelled by its tag reports nothing.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected Object tag;
    protected int retryCount;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
        // Only OkGo's common headers are copied in here; OkGo's own Request also takes OkGo's
        // common params.
        retryCount = OkGo.getInstance().getRetryCount();
        headers.put(OkGo.getInstance().getCommonHeaders());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    protected abstract RequestBody generateRequestBody();

    private okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(method, generateRequestBody()).tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        return builder.build();
    }

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            delivery.post(() -> {
                callback.onError(Response.<T>error(e, null));
                callback.onFinish();
            });
            return;
        }
        delivery.post(() -> callback.onStart(this));
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(request), callback, delivery, 0);
    }

    private void enqueue(Call call, final Callback<T> callback, final Handler delivery, final int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // Any IOException is retried here, with up to retryCount extra tries (retryCount 2
                // gives at most 3 calls); OkGo retries only a SocketTimeoutException.
                if (attempt < retryCount) {
                    enqueue(call.clone(), callback, delivery, attempt + 1);
                    return;
                }
                deliver(Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) {
                        response = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    } else {
                        response = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    response = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                if (!call.isCanceled()) deliver(response);
            }

            private void deliver(Response<T> response) {
                delivery.post(() -> {
                    if (response.isSuccessful()) callback.onSuccess(response);
                    else callback.onError(response);
                    callback.onFinish();
                });
            }
        });
    }
}
