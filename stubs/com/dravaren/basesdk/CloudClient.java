/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's cloud requests, sent with OkHttp to the vendor cloud (here its stand-in, run by the
 * API stand-in under /vtcloud/) at the address of the manifest meta-data VT_CLOUD_HOST. The answer
 * and the measured round-trip time reach the main thread. Without a network connection, or before
 * VTBaseSDKManagerExt.initialize, a request fails as an unreachable service does.
 */
final class CloudClient {

    static final String META_HOST = "VT_CLOUD_HOST";
    private static final OkHttpClient HTTP = new OkHttpClient();

    interface Answer {
        /** data: the reply's data, a JSON value or null; rtt: the request's round-trip time (ms). */
        void success(Object data, long rtt);

        void failure(int code, String msg);
    }

    private CloudClient() {
    }

    /** The cloud's address with the path appended, or null when it is not known. */
    static String address(String path) {
        Context context = VTBaseSDKManagerExt.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String host = info.metaData == null ? null : info.metaData.getString(META_HOST);
            return host == null ? null : host + path;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The reply's data as the SDK's entity class (its fields are private, without setters). */
    static <T> T entity(Object data, Class<T> type) {
        return JSON.parseObject(JSON.toJSONString(data), type, Feature.SupportNonPublicField);
    }

    static RequestBody json(JSONObject body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
    }

    static RequestBody file(String name, String type, byte[] data) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), data)).build();
    }

    /** GET (body null) or POST to vtcloud/api/path. */
    static void send(String path, RequestBody body, Answer answer) {
        String url = address("vtcloud/api/" + path);
        if (url == null || !connected()) {
            unavailable(answer);
            return;
        }
        Request request = new Request.Builder().url(url).method(body == null ? "GET" : "POST", body).build();
        long sent = System.nanoTime();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                unavailable(answer);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long rtt = (System.nanoTime() - sent) / 1_000_000;
                JSONObject reply;
                try {
                    reply = response.isSuccessful() ? JSON.parseObject(response.body().string()) : null;
                } catch (RuntimeException e) {
                    reply = null;
                } finally {
                    response.close();
                }
                JSONObject r = reply;
                VTBaseSDKManager.post(() -> {
                    VTBaseSDKManager.getInstance().onHttpRtt(rtt);
                    if (r == null) {
                        answer.failure(VTBaseSDKManager.ERR_SERVICE_UNAVAILABLE, VTBaseSDKManager.MSG_SERVICE_UNAVAILABLE);
                    } else if (r.getIntValue("code") == 200) {
                        answer.success(r.get("data"), rtt);
                    } else {
                        answer.failure(r.getIntValue("code"), r.getString("msg"));
                    }
                });
            }
        });
    }

    private static void unavailable(Answer answer) {
        VTBaseSDKManager.post(() -> answer.failure(
                VTBaseSDKManager.ERR_SERVICE_UNAVAILABLE, VTBaseSDKManager.MSG_SERVICE_UNAVAILABLE));
    }

    private static boolean connected() {
        ConnectivityManager cm = (ConnectivityManager) VTBaseSDKManagerExt.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
