/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dravaren.basesdk.api.FeedbackCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookSaveReasonCallback;
import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;
import com.dravaren.basesdk.service.log.callback.UploadLogCallback;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Licence and cloud requests. The vendor licence service can't be had, so it always refuses
 * (70003, on the main thread). The other requests go to the vendor cloud (see CloudClient), which
 * answers on the main thread.
 */
public class VTBaseSDKManagerExt {

    /** Licence refused. */
    public static final int ERR_LICENSE_FAILED = 70003;
    private static final String MSG_LICENSE_UNAVAILABLE = "licence service unavailable";

    private static final VTBaseSDKManagerExt INSTANCE = new VTBaseSDKManagerExt();

    private volatile Context mContext;

    public static VTBaseSDKManagerExt getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context; cloud requests need it. */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    Context getContext() {
        return mContext;
    }

    /** Exchanges an activation code for a licence: always refused here. */
    public void getLicense(String activationCode, QRCodeAuthCallback callback) {
        VTBaseSDKManager.post(() -> callback.onQRCodeAuthFail(ERR_LICENSE_FAILED, MSG_LICENSE_UNAVAILABLE));
    }

    /** Checks a stored licence before the recognition SDK starts: always refused here. */
    public void verifyLicense(String license, QRCodeAuthCallback callback) {
        VTBaseSDKManager.post(() -> callback.onQRCodeAuthFail(ERR_LICENSE_FAILED, MSG_LICENSE_UNAVAILABLE));
    }

    /** Uploads the zipped logs; a missing or empty file is refused by the cloud. */
    public void uploadLog(File zipFile, UploadLogCallback callback) {
        byte[] data;
        try {
            data = zipFile != null && zipFile.isFile() ? Files.readAllBytes(zipFile.toPath()) : new byte[0];
        } catch (IOException e) {
            data = new byte[0];
        }
        CloudClient.send("log", CloudClient.file("log.zip", "application/zip", data), new CloudClient.Answer() {
            @Override
            public void success(Object url, long rtt) {
                callback.onSuccess(new BaseEntityT<>(), rtt);
            }

            @Override
            public void failure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** Reports a book (by its ISBN-13) that can't be read yet. */
    public void bookSaveReason(String isbn, String reason, BookSaveReasonCallback callback) {
        JSONObject body = new JSONObject();
        body.put("isbn", isbn);
        body.put("reason", reason);
        CloudClient.send("book-report", CloudClient.json(body), new CloudClient.Answer() {
            @Override
            public void success(Object data, long rtt) {
                callback.onBookSaveReasonSuccess(new BookSaveReasonEntity());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onBookSaveReasonFailure(code, msg);
            }
        });
    }

    /** Sends a photo (JPEG) of what the camera sees; an empty photo is refused by the cloud. */
    public void userFeedback(byte[] jpeg, FeedbackCallback callback) {
        CloudClient.send("feedback", CloudClient.file("photo.jpg", "image/jpeg", jpeg == null ? new byte[0] : jpeg),
                new CloudClient.Answer() {
                    @Override
                    public void success(Object url, long rtt) {
                        callback.onFeedbackSuccess();
                    }

                    @Override
                    public void failure(int code, String msg) {
                        callback.onFeedbackFail(code, msg);
                    }
                });
    }
}
