/* Stand-in for OkGo's BodyRequest (com.lzy.okgo.request.base): a request with a body: JSON, text, form or multipart. */
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");
    private static final MediaType TEXT = MediaType.get("text/plain;charset=utf-8");
    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    private RequestBody body;
    private boolean multipart;

    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    public R upJson(String json) {
        body = RequestBody.create(JSON, json);
        return (R) this;
    }

    public R upString(String text) {
        body = RequestBody.create(TEXT, text);
        return (R) this;
    }

    public R upRequestBody(RequestBody requestBody) {
        body = requestBody;
        return (R) this;
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (body != null) return body;
        if (multipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) builder.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(STREAM, file));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.add(e.getKey(), value);
        }
        return builder.build();
    }
}
