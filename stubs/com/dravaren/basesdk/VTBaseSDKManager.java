/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import android.os.Handler;
import android.os.Looper;

import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;

/**
 * Cloud SDK entry: book records from the vendor cloud (see CloudClient), the measured round-trip
 * time of each cloud request, and the address of the reading-record page. Answers come on the
 * main thread.
 */
public class VTBaseSDKManager {

    /** Error code of a cloud request when the service can't be reached. */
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

    void onHttpRtt(long rtt) {
        HttpRttListener listener = mHttpRttListener;
        if (listener != null) {
            listener.onHttpRtt(rtt);
        }
    }

    /** The address shown as the reading-record QR code; empty while the cloud's address is unknown. */
    public String getReadRecordQRUrl() {
        String url = CloudClient.address("vtcloud/read-record");
        return url == null ? "" : url;
    }

    /** The book's id, resource time and resource archive, by book id or security id. */
    public void getBookInfo(String securityIdOrBookId, BookInfoCallback callback) {
        CloudClient.send("book/" + securityIdOrBookId, null, new CloudClient.Answer() {
            @Override
            public void success(Object data, long rtt) {
                callback.onGetBookSuccess(CloudClient.entity(data, BookInfoEntity.class));
            }

            @Override
            public void failure(int code, String msg) {
                callback.onGetBookFail(code, msg);
            }
        });
    }

    static synchronized void post(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }
}
