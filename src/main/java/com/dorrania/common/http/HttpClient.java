/*
 * Builds and holds the one OkHttp client behind every request. The singleton is created on the
 * first getInstance call. Its constructor fixes the base URL as CommonAppConfig.HOST followed by
 * "server-api", then runs init. init sets 10-second timeouts, an in-memory cookie store, body
 * logging and an Authorization-Token header, and installs the client into OkGo with caching off
 * and one retry. The request methods append a path to the base URL and set a tag, and postBody and
 * putBody add a JSON body. cancel uses the same tags against this client.
 */
package com.dorrania.common.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonAppContext;
import com.dorrania.common.utils.JsonUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

    /**
     * In milliseconds: 10000 gives 10 seconds each for connect, read and write.
     */
    private static final int TIMEOUT = 10000;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private final String mUrl;
    private OkHttpClient mOkHttpClient;


    private HttpClient() {
        // Paths passed in start with "/", so "/user" becomes HOST + "server-api/user".
        mUrl = CommonAppConfig.HOST +"server-api";
        init();
    }

    public static HttpClient getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Public, so calling it again builds a new client and installs it into OkGo; cancel then uses
     * the new one.
     */
    public void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        // Cookies live only in memory and are lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder.retryOnConnectionFailure(true);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("http");
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        // The token is read from CommonAppConfig on every request, so a new token applies without
        // rebuilding the client. This interceptor is added after the logging one, so the logged
        // request does not show this header.
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder().addHeader("Authorization-Token", CommonAppConfig.getInstance().getToken()).build();
            return chain.proceed(request);
        });

        mOkHttpClient = builder.build();
        //初始化OkGo
        OkGo.getInstance().init(CommonAppContext.sInstance)
                .setOkHttpClient(mOkHttpClient)           //建议设置OkHttpClient，不设置会使用默认的
                        .setCacheMode(CacheMode.NO_CACHE)
                .setRetryCount(1);
    }

    public GetRequest<JsonBean> get(String methodNameUrl, String requestTag) {
        // A raw cast; the JsonBean type argument is not checked at runtime.
        return (GetRequest) OkGo.get(mUrl+methodNameUrl).tag(requestTag);
    }

    public PostRequest<JsonBean> post(String methodNameUrl, String requestTag) {
        return (PostRequest) OkGo.post(mUrl+methodNameUrl).tag(requestTag);
    }


    public PostRequest<JsonBean> postBody(Object bean, String methodNameUrl, String requestTag) {
        // The bean is serialized by JsonUtil and sent with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, JsonUtil.getBeanToJson(bean));
        return (PostRequest) OkGo.post(mUrl+methodNameUrl).tag(requestTag).upRequestBody(requestBody);
    }

    public PutRequest<JsonBean> putBody(Object bean, String methodNameUrl, String requestTag) {
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, JsonUtil.getBeanToJson(bean));
        return (PutRequest) OkGo.put(mUrl+methodNameUrl).tag(requestTag).upRequestBody(requestBody);
    }

    public DeleteRequest<JsonBean> delete(String methodNameUrl, String requestTag) {
        return (DeleteRequest) OkGo.delete(mUrl+methodNameUrl).tag(requestTag);
    }


    public void cancel(String tag) {
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    /**
     * The holder class loads on the first getInstance call, and the JVM runs its static
     * initializer once, so only one HttpClient is ever built.
     */
    private static final class SInstanceHolder {
        static final HttpClient sInstance = new HttpClient();
    }
}
