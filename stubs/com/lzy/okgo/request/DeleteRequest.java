// Stand-in for OkGo (com.lzy.okgo:okgo 3.0.4), which no registry here serves: only the members this app calls, written from its callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).tag(tag).delete(generateRequestBody()).build();
    }
}
