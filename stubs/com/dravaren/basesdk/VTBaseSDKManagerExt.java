/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import android.content.Context;

import com.dravaren.basesdk.api.FeedbackCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookSaveReasonCallback;
import com.dravaren.basesdk.service.log.callback.UploadLogCallback;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;

import java.io.File;

/**
 * Licence and cloud requests. The vendor licence service can't be had, so it always refuses
 * (70003, on the main thread); the other cloud requests fail like an unreachable service.
 */
public class VTBaseSDKManagerExt {

    /** Licence refused. */
    public static final int ERR_LICENSE_FAILED = 70003;
    private static final String MSG_LICENSE_UNAVAILABLE = "licence service unavailable";

    private static final VTBaseSDKManagerExt INSTANCE = new VTBaseSDKManagerExt();

    private Context mContext;

    public static VTBaseSDKManagerExt getInstance() {
        return INSTANCE;
    }

    /** Only remembers the application context. */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Exchanges an activation code for a licence: always refused here. */
    public void getLicense(String activationCode, QRCodeAuthCallback callback) {
        VTBaseSDKManager.postFailure(() -> callback.onQRCodeAuthFail(ERR_LICENSE_FAILED, MSG_LICENSE_UNAVAILABLE));
    }

    /** Checks a stored licence before the recognition SDK starts: always refused here. */
    public void verifyLicense(String license, QRCodeAuthCallback callback) {
        VTBaseSDKManager.postFailure(() -> callback.onQRCodeAuthFail(ERR_LICENSE_FAILED, MSG_LICENSE_UNAVAILABLE));
    }

    public void uploadLog(File zipFile, UploadLogCallback callback) {
        VTBaseSDKManager.postFailure(() -> callback.onFailure(
                VTBaseSDKManager.ERR_SERVICE_UNAVAILABLE, VTBaseSDKManager.MSG_SERVICE_UNAVAILABLE));
    }

    public void bookSaveReason(String isbn, String reason, BookSaveReasonCallback callback) {
        VTBaseSDKManager.postFailure(() -> callback.onBookSaveReasonFailure(
                VTBaseSDKManager.ERR_SERVICE_UNAVAILABLE, VTBaseSDKManager.MSG_SERVICE_UNAVAILABLE));
    }

    public void userFeedback(byte[] jpeg, FeedbackCallback callback) {
        VTBaseSDKManager.postFailure(() -> callback.onFeedbackFail(
                VTBaseSDKManager.ERR_SERVICE_UNAVAILABLE, VTBaseSDKManager.MSG_SERVICE_UNAVAILABLE));
    }
}
