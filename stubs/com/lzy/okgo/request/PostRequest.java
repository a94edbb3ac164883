/* Stand-in for OkGo's PostRequest (com.lzy.okgo.request): an HTTP POST built by OkGo.post(url). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
