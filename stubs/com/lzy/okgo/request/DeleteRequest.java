/* Stand-in for OkGo's DeleteRequest (com.lzy.okgo.request): an HTTP DELETE built by OkGo.delete(url). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
