/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import android.os.Handler;
import android.os.Looper;

import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;

/**
 * Cloud SDK entry. The cloud can't be reached here: requests fail on the main thread, no
 * round-trip time is ever measured, and no reading-record address is known.
 */
public class VTBaseSDKManager {

    /** Error code of every cloud request here: the service can't be reached. */
    public static final int ERR_SERVICE_UNAVAILABLE = -1;
    static final String MSG_SERVICE_UNAVAILABLE = "service unavailable";

    private static final VTBaseSDKManager INSTANCE = new VTBaseSDKManager();
    private static Handler sMainHandler;

    private HttpRttListener mHttpRttListener;

    /** Receives the measured round-trip time (ms) of cloud requests. */
    public interface HttpRttListener {
        void onHttpRtt(long httpRtt);
    }

    public static VTBaseSDKManager getInstance() {
        return INSTANCE;
    }

    public void setHttpRttListener(HttpRttListener listener) {
        mHttpRttListener = listener;
    }

    /** The address shown as the reading-record QR code; empty while the cloud is unavailable. */
    public String getReadRecordQRUrl() {
        return "";
    }

    public void getBookInfo(String securityIdOrBookId, BookInfoCallback callback) {
        postFailure(() -> callback.onGetBookFail(ERR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE));
    }

    static synchronized void postFailure(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }
}
