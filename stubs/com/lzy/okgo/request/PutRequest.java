/* Stand-in for OkGo's PutRequest (com.lzy.okgo.request): an HTTP PUT built by OkGo.put(url). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
