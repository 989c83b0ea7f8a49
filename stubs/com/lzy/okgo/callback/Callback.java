// Stand-in for OkGo (com.lzy.okgo:okgo 3.0.4), which no registry here serves: only the members this app calls, written from its callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * onStart, onSuccess or onError, and onFinish run on the main thread; convertResponse runs on
 * OkHttp's thread.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
