// Stand-in for OkGo (com.lzy.okgo:okgo 3.0.4), which no registry here serves: only the members this app calls, written from its callers.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * A request being built; execute() hands it to the OkHttp client set in OkGo.
 *
 * @param <T> what the callback's convertResponse makes of the reply
 * @param <R> the concrete request type, returned by the chained setters
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    /** Text parameters; a later value replaces an earlier one under the same key. */
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /**
     * The OkHttp request for this call, tagged with tag.
     */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request asynchronously. A call cancelled through OkGo.cancelTag gets no callback.
     */
    public void execute(final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = generateRequest();
                } catch (RuntimeException e) {
                    callback.onError(Response.<T>error(e));
                    callback.onFinish();
                    return;
                }
                send(OkGo.getInstance().getOkHttpClient(), request, callback, 0);
            }
        });
    }

    private void send(final OkHttpClient client, final okhttp3.Request request, final Callback<T> callback,
                      final int attempt) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (attempt < OkGo.getInstance().getRetryCount()) {
                    send(client, request, callback, attempt + 1);
                } else {
                    deliver(call, callback, Response.<T>error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliver(call, callback, Response.<T>error(new HttpException(response.code(), response.message())));
                        return;
                    }
                    Response<T> result;
                    try {
                        result = Response.success(callback.convertResponse(response));
                    } catch (Throwable t) {
                        result = Response.error(t);
                    }
                    deliver(call, callback, result);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
