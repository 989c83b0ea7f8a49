// Stand-in for OkGo (com.lzy.okgo:okgo 3.0.4), which no registry here serves: only the members this app calls, written from its callers.
package com.lzy.okgo.exception;

/**
 * A reply whose HTTP status is not 2xx.
 */
public class HttpException extends RuntimeException {
    private final int mCode;
    private final String mMessage;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        mCode = code;
        mMessage = message;
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }
}
