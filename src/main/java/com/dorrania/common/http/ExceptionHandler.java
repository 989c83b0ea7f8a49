/*
 * Sorts any throwable into a ResponseThrowable that carries a numeric code and a display message.
 * HTTP exceptions and ServerException keep their own code and text. Other exceptions get a fixed
 * code and a string resource, with checks run in order and anything unmatched falling to the last
 * branch.
 */
package com.dorrania.common.http;

import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.exception.HttpException;
import com.dorrania.common_res.R;

import java.net.ConnectException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

/**
 * 异常处理
 */
public class ExceptionHandler {

        /**
         * Package-private, so only classes in this package can create a handler.
         */
        ExceptionHandler() {
        }

        /**
         * Maps any throwable to a code and a message; HTTP and server errors keep their own code,
         * the rest get 1000 to 1003.
         */
        public ResponseThrowable handleException(Throwable e) {
            ResponseThrowable responseThrowable;
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                responseThrowable = new ResponseThrowable(e, httpException.code(), httpException.message());
            } else if (e instanceof ServerException) {
                ServerException serverException = (ServerException) e;
                responseThrowable = new ResponseThrowable(serverException, serverException.code, serverException.message);
            } else if (e instanceof JSONException || e instanceof ParseException) {
                // JSONException and ParseException share this code; a malformed body, for example,
                // maps to 1001 with the parse-error string.
                responseThrowable = new ResponseThrowable(e, 1001, StringUtils.getString(R.string.http_parse_error));
            } else if (e instanceof ConnectException) {
                // Matches ConnectException only; a SocketTimeoutException is not one, so a timeout
                // falls through to code 1000.
                responseThrowable = new ResponseThrowable(e, 1002, StringUtils.getString(R.string.http_network_error));
            } else if (e instanceof SSLHandshakeException) {
                responseThrowable = new ResponseThrowable(e, 1003, StringUtils.getString(R.string.http_ssl_error));
            } else {
                responseThrowable = new ResponseThrowable(e, 1000, StringUtils.getString(R.string.http_unknown_error));
            }
            return responseThrowable;
        }


        /**
         * Passing the cause to super keeps it for getCause, while the public message field holds
         * the display text separately from getMessage.
         */
        public static class ResponseThrowable extends Exception {
            public int code;
            public String message;

            ResponseThrowable(Throwable throwable, int code, String message) {
                super(throwable);
                this.code = code;
                this.message = message;
            }
        }

        /**
         * An inner, non-static class, so each instance needs an enclosing ExceptionHandler; no
         * constructor sets its fields, so they stay 0 and null unless assigned.
         */
        class ServerException extends RuntimeException {
            int code;
            String message;
        }
}
