/*
 * Drives a reading session. The licence state gates starting, the camera feeds preview frames to
 * onFrame, and onFrame compares each recognised page with the last one. A new page goes to the
 * listener or the presenter; on a repeated page the fingertip is checked, and its hot zone is
 * played only when the zone changes. Every startRecognize resets the per-session state (current
 * page, no-book notice, last zone), and stopRecognize closes the camera before the presenter
 * exits.
 */
package com.dravaren.vtbrsdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.recognize.VTRecognizeEngine;
import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.recognize.BaseRecognizePresenter;
import com.dravaren.vtbrsdk.recognize.BookRecognizePresenter;
import com.dravaren.vtbrsdk.recognize.FingerDataHelper;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.utils.DeviceConfig;

import java.io.IOException;

/**
 * The reading SDK of one reading screen. It starts only with a licence that the vendor licence
 * service accepted: {@link #init} asks the service, and {@link #startRecognize} refuses while no
 * licence was granted. A running session takes the camera's preview frames (DeviceConfig's camera
 * and size) and hands each to the vendor's recognition engine; the book presenter turns a newly
 * recognised page into reading audio (downloading the book's resources first through the
 * download checker when they are missing or older), and a fingertip on the page into finger
 * audio. The listener hears of every step. Call it on the main thread.
 */
public class VTBRSDKManager {

    private static final String TAG = "VTBRSDKManager";
    /** init failure: no licence stored. */
    public static final int ERR_NO_LICENSE = -100;
    /** onRecognizeFail code: no known book page in front of the camera. */
    public static final int ERR_NO_BOOK = -200;

    /** Result of {@link #init}, on the main thread and never inside the init call. */
    public interface IInitListener {
        void onInitSuccess();

        void onInitFail(int code, String msg);
    }

    private final Context mContext;
    /**
     * Used only to post an init failure, so the listener is never called from inside init.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared with the presenter through registerFingerDataHelp, and queried by playFinger for the
     * zones under a fingertip.
     */
    private final FingerDataHelper mFingerDataHelper = new FingerDataHelper();
    private volatile boolean mLicensed;
    private boolean mRecognizing;
    private BookRecognizePresenter mPresenter;
    private IRecognizeListener mRecognizeListener;
    private BaseRecognizePresenter.ICheckDownloadInfo mCheckDownloadInfo;
    private Camera mCamera;
    /** The page in front of the camera (null: none yet, or no book); its fingertip's hot zone. */
    private RecognizeEntity.BrsBean.DataBean.PageBean mPage;
    /**
     * Set once a no-book failure has been reported, so the failure is reported only once per
     * stretch of unrecognised frames.
     */
    private boolean mNoBookTold;
    /**
     * The hot zone last played for the fingertip; null means none since the finger or the page
     * arrived, so the next zone always plays.
     */
    private Integer mFingerFrameId;

    public VTBRSDKManager(Context context) {
        mContext = context.getApplicationContext();
        // Stored before the base SDK starts; VTAudioCtrl cannot open any clip until a manager has
        // been constructed and has set it.
        VTBRConfigure.setAppContext(mContext);
        VTBaseSDKManagerExt.getInstance().initialize(mContext);
    }

    /** Checks the licence with the vendor licence service. */
    public void init(String license, IInitListener listener) {
        // A new init revokes an earlier grant at once, so startRecognize refuses until the service
        // answers.
        mLicensed = false;
        if (TextUtils.isEmpty(license)) {
            mMainHandler.post(() -> listener.onInitFail(ERR_NO_LICENSE, "no licence"));
            return;
        }
        VTBaseSDKManagerExt.getInstance().verifyLicense(license, new QRCodeAuthCallback() {
            @Override
            public void onQRCodeAuthSuccess(String granted) {
                // Set before the listener runs, so onInitSuccess may call startRecognize directly.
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

    /** Whether a reading session runs (licence granted, started and not stopped). */
    public boolean isRecognizing() {
        return mRecognizing;
    }

    /** Hears of the session: pages recognised, book info, page audio. */
    public void setRecognizeListener(IRecognizeListener listener) {
        mRecognizeListener = listener;
        // A listener set before the presenter exists is kept and handed over when startRecognize
        // creates the presenter, so the order of these calls doesn't matter.
        if (mPresenter != null) {
            mPresenter.setmRecognizeListener(listener);
        }
    }

    /** Downloads a book's resources when they are missing or older than the cloud's. */
    public void setCheckDownloadInfo(BaseRecognizePresenter.ICheckDownloadInfo checkDownloadInfo) {
        mCheckDownloadInfo = checkDownloadInfo;
        if (mPresenter != null) {
            mPresenter.setiCheckDownloadInfo(checkDownloadInfo);
        }
    }

    /** Starts a reading session; refused (false) without a granted licence. */
    public boolean startRecognize() {
        if (!mLicensed) {
            LogUtils.w(TAG, "no licence: reading not started");
            return false;
        }
        // If a session is already running, no second camera is opened and the current page is not
        // reset.
        if (mRecognizing) {
            return true;
        }
        // One presenter serves every session of this manager until release drops it; it is
        // initialised on every start because stopRecognize exits it.
        if (mPresenter == null) {
            mPresenter = new BookRecognizePresenter(mContext);
            mPresenter.registerFingerDataHelp(mFingerDataHelper);
            mPresenter.setmRecognizeListener(mRecognizeListener);
            mPresenter.setiCheckDownloadInfo(mCheckDownloadInfo);
        }
        mPresenter.init();
        mRecognizing = true;
        // Clears the session state, so the first recognised frame counts as a new page.
        mPage = null;
        mNoBookTold = false;
        mFingerFrameId = null;
        // A camera that fails to open is only logged; the session still counts as running but
        // receives no frames.
        openCamera();
        return true;
    }

    /** Ends the reading session, its camera and its audio. */
    public void stopRecognize() {
        // The camera is closed first: clearing its preview callback stops frames before the
        // presenter exits.
        closeCamera();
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
        // Stopping clears the current page, so the next frame is treated as a new page and its
        // info and audio are fetched again; startRecognize refuses if init has reset the licence
        // in the meantime.
        stopRecognize();
        startRecognize();
    }

    /** The book's resources are now on the device: the page in front of the camera is read. */
    public void onBookResReady(int bookId) {
        // mPresenter is set whenever mRecognizing is true, so it is never null here; audio plays
        // only while the camera still shows that book.
        if (mRecognizing && mPage != null && mPage.getBookId() == bookId) {
            mPresenter.playReadingAudio(bookId, mPage);
        }
    }

    public void stopAllAudio() {
        VTAudioCtrl.getInstance().stopAll();
    }

    public void release() {
        stopRecognize();
        // The next startRecognize builds a new presenter with the current listener and download
        // checker.
        mPresenter = null;
    }

    private void openCamera() {
        DeviceConfig config = DeviceConfig.get();
        try {
            mCamera = Camera.open(config.getCameraId());
            Camera.Parameters params = mCamera.getParameters();
            // The size must be one the camera supports, or setParameters throws; onFrame assumes
            // frames of this same size.
            params.setPreviewSize(config.getPreviewWidth(), config.getPreviewHeight());
            mCamera.setParameters(params);
            // no view shows the preview: the frames only go to the recognition
            mCamera.setPreviewTexture(new SurfaceTexture(0));
            // Preview callbacks run on the looper of the thread that opened the camera, so they
            // run on the main thread when the session is started there.
            mCamera.setPreviewCallback((data, camera) -> onFrame(data));
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "camera " + config.getCameraId() + ": " + e);
            // Releases a camera that opened but failed later; when open itself threw, mCamera is
            // still null and nothing happens.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            // The callback is cleared before the preview stops, so no frame reaches onFrame during
            // teardown.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "camera release: " + e);
        }
        // Cleared even when release threw, so a later openCamera starts afresh.
        mCamera = null;
    }

    private void onFrame(byte[] data) {
        if (!mRecognizing || data == null) {
            return;
        }
        // Taken from DeviceConfig, not from the frame, so they must match the size openCamera set.
        int width = DeviceConfig.get().getPreviewWidth();
        int height = DeviceConfig.get().getPreviewHeight();
        if (mRecognizeListener != null) {
            mRecognizeListener.onWillRecognize(data, width, height);
        }
        VTBRBookDataModel result = VTRecognizeEngine.getInstance().recognize(data, width, height);
        if (result == null) {
            // Forgets the page and the zone; for frames null, null, page, null, the failure is
            // reported on the first and fourth frames only.
            mPage = null;
            mFingerFrameId = null;
            if (!mNoBookTold && mRecognizeListener != null) {
                mRecognizeListener.onRecognizeFail(ERR_NO_BOOK, 0, "no book");
            }
            mNoBookTold = true;
            return;
        }
        mNoBookTold = false;
        RecognizeEntity.BrsBean.DataBean page = result.getData();
        if (mPage == null || mPage.getBookId() != page.getPage().getBookId()
                || mPage.getPageId() != page.getPage().getPageId()) {
            // a new page: its book's info, then its reading audio
            mPage = page.getPage();
            mFingerFrameId = null;
            // When the listener returns true, the presenter fetches nothing for the page; either
            // way, this frame plays no finger audio.
            if (mRecognizeListener == null || !mRecognizeListener.onRecognizeSuccess(result)) {
                mPresenter.getID(page);
                mPresenter.getEntityInfo(page.getBook(), page.getPage());
            }
            return;
        }
        playFinger(result);
    }

    /** A fingertip that comes onto the page, or moves to another hot zone, plays that zone. */
    private void playFinger(VTBRBookDataModel result) {
        // Clearing the zone lets the same zone play again when the finger returns.
        if (!result.hasFinger()) {
            mFingerFrameId = null;
            return;
        }
        int bookId = mPage.getBookId();
        FramesBean[] frames = mFingerDataHelper.getFrames(mContext, bookId, mPage.getPageId(),
                result.getFingerX(), result.getFingerY());
        // With no lookup result, nothing plays and the last zone is kept.
        if (frames == null) {
            return;
        }
        // An empty array counts as zone -1: for zones 5, 5, 7 and then none, audio plays on the
        // first, third and fourth frames, the last with no frames.
        int frameId = frames.length > 0 ? frames[0].getFrameId() : -1;
        // The int frameId unboxes mFingerFrameId, so this compares values; the null check comes
        // first so that null is never unboxed.
        if (mFingerFrameId == null || mFingerFrameId != frameId) {
            mFingerFrameId = frameId;
            mPresenter.playFingerAudio(bookId, frames);
        }
    }
}
