// Stand-in for OkGo (com.lzy.okgo:okgo 3.0.4), which no registry here serves: only the members this app calls, written from its callers.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A request with a body: the one given to upRequestBody, else a multipart body (isMultipart(true)
 * or any file parameter), else a form-urlencoded body (empty when there are no parameters).
 */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private final Map<String, File> mFileParams = new LinkedHashMap<>();
    private RequestBody mRequestBody;
    private boolean mIsMultipart;

    protected BodyRequest(String url) {
        super(url);
    }

    public R upRequestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        mIsMultipart = isMultipart;
        return (R) this;
    }

    public R params(String key, File file) {
        if (key != null && file != null) {
            mFileParams.put(key, file);
        }
        return (R) this;
    }

    /**
     * The body this request sends.
     */
    protected RequestBody generateRequestBody() {
        if (mRequestBody != null) {
            return mRequestBody;
        }
        if ((mIsMultipart || !mFileParams.isEmpty()) && (!params.isEmpty() || !mFileParams.isEmpty())) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : mFileParams.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
