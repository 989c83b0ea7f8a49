package com.dravaren.vtbrsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.recognize.BookRecognizePresenter;
import com.dravaren.vtbrsdk.recognize.FingerDataHelper;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;

/**
 * The reading SDK of one reading screen. It starts only with a licence that the vendor licence
 * service accepted: {@link #init} asks the service, and {@link #startRecognize} refuses while no
 * licence was granted. Recognition itself (camera pages to book pages) is done by the vendor's
 * engine, which is not part of this app; a running session owns the book presenter that turns
 * recognised pages into reading audio.
 */
public class VTBRSDKManager {

    private static final String TAG = "VTBRSDKManager";
    /** init failure: no licence stored. */
    public static final int ERR_NO_LICENSE = -100;

    /** Result of {@link #init}, on the main thread and never inside the init call. */
    public interface IInitListener {
        void onInitSuccess();

        void onInitFail(int code, String msg);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mLicensed;
    private boolean mRecognizing;
    private BookRecognizePresenter mPresenter;

    public VTBRSDKManager(Context context) {
        mContext = context.getApplicationContext();
        VTBRConfigure.setAppContext(mContext);
        VTBaseSDKManagerExt.getInstance().initialize(mContext);
    }

    /** Checks the licence with the vendor licence service. */
    public void init(String license, IInitListener listener) {
        mLicensed = false;
        if (TextUtils.isEmpty(license)) {
            mMainHandler.post(() -> listener.onInitFail(ERR_NO_LICENSE, "no licence"));
            return;
        }
        VTBaseSDKManagerExt.getInstance().verifyLicense(license, new QRCodeAuthCallback() {
            @Override
            public void onQRCodeAuthSuccess(String granted) {
                mLicensed = true;
                listener.onInitSuccess();
            }

            @Override
            public void onQRCodeAuthFail(int errCode, String errMsg) {
                LogUtils.e(TAG, "licence refused: " + errCode + ", " + errMsg);
                mLicensed = false;
                listener.onInitFail(errCode, errMsg);
            }
        });
    }

    /** Whether the licence service granted the licence. */
    public boolean isLicensed() {
        return mLicensed;
    }

    /** Starts a reading session; refused (false) without a granted licence. */
    public boolean startRecognize() {
        if (!mLicensed) {
            LogUtils.w(TAG, "no licence: reading not started");
            return false;
        }
        if (mRecognizing) {
            return true;
        }
        if (mPresenter == null) {
            mPresenter = new BookRecognizePresenter(mContext);
            mPresenter.registerFingerDataHelp(new FingerDataHelper());
        }
        mPresenter.init();
        mRecognizing = true;
        return true;
    }

    /** Ends the reading session and its audio. */
    public void stopRecognize() {
        if (mRecognizing && mPresenter != null) {
            mPresenter.exit();
        }
        mRecognizing = false;
        stopAllAudio();
    }

    /** Restarts the session, so the page in front of the camera is read again from the start. */
    public void reRecognize() {
        if (!mRecognizing) {
            return;
        }
        stopRecognize();
        startRecognize();
    }

    public void stopAllAudio() {
        VTAudioCtrl.getInstance().stopAll();
    }

    public void release() {
        stopRecognize();
        mPresenter = null;
    }
}
