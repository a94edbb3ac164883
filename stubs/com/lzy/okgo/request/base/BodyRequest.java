/*
 * Stand-in for OkGo's BodyRequest (com.lzy.okgo.request.base): a request whose parameters go as a form body, or as
 * a multipart form when it carries files.
 */
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Each file part goes with no content type here, where OkGo sends one guessed from
                // the file name.
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(null, e.getValue()));
            }
            return multipart.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.add(e.getKey(), e.getValue());
        return builder.build();
    }
}
