// Stand-in for OkGo (com.lzy.okgo:okgo 3.0.4), which no registry here serves: only the members this app calls, written from its callers.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each call with android.util.Log under the given tag. BASIC: request and response lines;
 * HEADERS: also the headers; BODY: also text bodies. The response body is peeked, not consumed.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_BODY = 1024 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final String mTag;
    private volatile Level mLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        mTag = tag;
    }

    public void setPrintLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null");
        }
        mLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = mLevel;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean body = level == Level.BODY;

        log("--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (headers) {
            if (requestBody != null && requestBody.contentType() != null) {
                log("Content-Type: " + requestBody.contentType());
            }
            logHeaders(request.headers());
        }
        if (body && requestBody != null) {
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log(buffer.readString(charset(requestBody.contentType())));
            } else {
                log("(" + requestBody.contentLength() + "-byte body omitted)");
            }
        }
        log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (headers) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (body && responseBody != null) {
            if (isText(responseBody.contentType())) {
                // This stub peeks at most MAX_BODY bytes, so a longer text body is logged cut off.
                // OkGo's interceptor reads the whole body, logs it and passes on a response
                // rebuilt around those bytes.
                ResponseBody peeked = response.peekBody(MAX_BODY);
                log(new String(peeked.bytes(), charset(responseBody.contentType())));
            } else {
                log("(binary body omitted)");
            }
        }
        log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }

    private static Charset charset(MediaType type) {
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }

    /**
     * This stub writes each line with Log.d under the tag. OkGo's interceptor logs through
     * java.util.logging at the level given to setColorLevel, a setter this stub does not have.
     */
    private void log(String message) {
        Log.d(mTag, message);
    }
}
