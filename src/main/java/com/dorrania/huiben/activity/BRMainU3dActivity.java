/*
 * Hosts the main and settings fragments and feeds the reading page through changeUI, which sets an
 * {state, value} array on the bus that PreviewFragment observes. Recognition callbacks from the
 * SDK and book-download callbacks both end in changeUI: download start and progress show
 * UI_DOWNLOAD, page audio shows UI_READ, and any failure falls back to UI_NO_BOOK. When the SDK
 * asks through checkDownLoad, a download into the books path starts; after unzipping, the book id
 * is handed back to the SDK with onBookResReady. A failed licence shows a blocking dialog that
 * closes the screen. onPause stops all book downloads and the reminder tips.
 */
package com.dorrania.huiben.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.base.AbstractVTDownload;
import com.dravaren.vtbrsdk.base.RealVTDownload;
import com.dravaren.vtbrsdk.base.VTDownloadMgr;
import com.dravaren.vtbrsdk.download.DownloaderInfo;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.recognize.BaseRecognizePresenter;
import com.dravaren.vtbrsdk.utils.PathUtils;
import com.dorrania.huiben.R;
import com.dorrania.huiben.audiotips.DownloadAudioTips;
import com.dorrania.huiben.fragment.MainFragment;
import com.dorrania.huiben.fragment.PreviewFragment;
import com.dorrania.huiben.fragment.SettingFragment;
import com.dorrania.huiben.listener.LeftMenuListener;
import com.dorrania.huiben.utils.LiveDataBus;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.ProtectEyeModuleUtils;
import com.dorrania.huiben.utils.SharedPrefsUtil;

/**
 * The reading screen: the main page (MainFragment) with the settings menu (SettingFragment) in a
 * left drawer, and the app-update panel (ll_app_update with progressBar) over them. In onCreate it
 * asks for the licence check; the answer comes later on the main thread, so a subclass may finish
 * its own onCreate first. Without a granted licence the reading never starts and the user is told.
 * With one, the reading page follows the session (no book, a book's resource download, reading),
 * and this screen downloads the books' resources.
 */
public class BRMainU3dActivity extends BRBaseActivity implements LeftMenuListener, IRecognizeListener,
        BaseRecognizePresenter.ICheckDownloadInfo {

    /** Bus key of the drawer: MainFragment's settings button posts on it. */
    public static final String DATA_BUS_DRAWLAYOUT_OPEN_LEFT = "DATA_BUS_DRAWLAYOUT_OPEN_LEFT";
    /**
     * These tags let initFragments find the fragments the FragmentManager restored after the
     * activity was recreated.
     */
    private static final String TAG_MAIN = "MainFragment";
    private static final String TAG_SETTING = "SettingFragment";

    protected DownloadAudioTips mDownloadAudioTips;
    /**
     * Runs on the main looper; onDestroy removes all its posts, so the deferred licence check
     * never runs after destruction.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DrawerLayout mDrawerLayout;
    private AlertDialog mLicenseDialog;
    /**
     * Created in onCreate after the SDK listeners are set; onPause stops all its tasks and
     * onDestroy detaches it.
     */
    private VTDownloadMgr mBookDownloads;

    /** A book's resource download shows on the reading page; once unpacked, the page is read. */
    private final AbstractVTDownload.IVTDownloadCallback mBookDownloadCallback = new AbstractVTDownload.IVTDownloadCallback() {
        @Override
        public void onFileSize(int taskId, long totalFileSize, int type) {
        }

        @Override
        public void onStart(int taskId, int type) {
            // A new download starts the bar at 0; onProgress then moves it, e.g. progress 40
            // becomes {UI_DOWNLOAD, 40}.
            changeUI(PreviewFragment.UI_DOWNLOAD, 0);
        }

        @Override
        public void onProgress(int downloadId, int progress, int type) {
            changeUI(PreviewFragment.UI_DOWNLOAD, progress);
        }

        @Override
        public void onComplete(int taskId, DownloaderInfo downloadInfo, int type) {
        }

        @Override
        public void onUnzipStart(int taskId, DownloaderInfo downloadInfo, int type) {
        }

        @Override
        public void onUnzipComplete(int taskId, DownloaderInfo downloadInfo, int type) {
            // Only a finished unpack hands the book to the SDK; the page switches to reading
            // later, when onGetPageAudio arrives.
            mVTBRSDKManager.onBookResReady(downloadInfo.getBookId());
        }

        @Override
        public void onUnzipError(int taskId, String errMsg, DownloaderInfo downloadInfo, int type) {
            // A failed unpack leaves no usable resources, so the page asks for a book again.
            changeUI(PreviewFragment.UI_NO_BOOK, 0);
        }

        @Override
        public void onError(int taskId, int errCode, DownloaderInfo downloadInfo, int type) {
            // A download error ends the same way as an unpack error.
            changeUI(PreviewFragment.UI_NO_BOOK, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        hideBottomUIMenu();
        mDownloadAudioTips = new DownloadAudioTips();
        mDrawerLayout = findViewById(R.id.vt_drawer_layout);
        // the bus keeps its last values: forget those of an earlier reading screen
        LiveDataBus.get().with(PreviewFragment.DATA_BUS_PREVIEW_UI, int[].class).setValue(null);
        LiveDataBus.get().with(DATA_BUS_DRAWLAYOUT_OPEN_LEFT, String.class).setValue(null);
        initFragments();
        // The null reset arrives here as a value; the v != null check keeps it from opening the
        // drawer.
        LiveDataBus.get().with(DATA_BUS_DRAWLAYOUT_OPEN_LEFT, String.class).observe(this, v -> {
            if (v != null && mDrawerLayout != null) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // The listeners are set before the licence check is posted, so callbacks from the first
        // recognition reach this screen.
        mVTBRSDKManager.setRecognizeListener(this);
        mVTBRSDKManager.setCheckDownloadInfo(this);
        mBookDownloads = new VTDownloadMgr(new RealVTDownload(this, mBookDownloadCallback));
        // both answer later on the main thread, after a subclass's onCreate
        mNetMonitor.registerNetMonitor(this);
        mHandler.post(() -> {
            // The screen may have been closed before the post ran; the licence check is skipped
            // then.
            if (!isFinishing() && !isDestroyed()) {
                initializeLicense(null);
            }
        });
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        MainFragment main = (MainFragment) fm.findFragmentByTag(TAG_MAIN);
        SettingFragment setting = (SettingFragment) fm.findFragmentByTag(TAG_SETTING);
        // If either fragment is missing, both are created in one transaction; after recreation,
        // both found instances are reused.
        if (main == null || setting == null) {
            main = MainFragment.newInstance();
            setting = SettingFragment.newInstance();
            fm.beginTransaction()
                    .replace(R.id.drawer_main, main, TAG_MAIN)
                    .replace(R.id.drawer_left, setting, TAG_SETTING)
                    .commit();
        }
        // Restored fragments are new objects, so the listener is set again on both paths.
        setting.setListener(this);
    }

    /**
     * Switches the reading page's state: see PreviewFragment's UI_* states; value is the progress
     * while downloading and, while reading, -1 (paused) or -2 (interrupted by a call).
     */
    protected void changeUI(int uiState, int value) {
        // set, not posted: states that come in one pass of the main thread (a short download's
        // start, progress and end) each reach the page
        LiveDataBus.get().with(PreviewFragment.DATA_BUS_PREVIEW_UI, int[].class)
                .setValue(new int[]{uiState, value});
    }

    @Override
    public void checkDownLoad(int bookId, String url) {
        // The files go under PathUtils.getBooksPath; the type and the book id are passed along
        // with the url.
        mBookDownloads.startDownload(url, DownloaderInfo.TYPE_BOOK_RES, PathUtils.getBooksPath(this), bookId);
    }

    @Override
    public boolean onRecognizeSuccess(VTBRBookDataModel bookData) {
        return false;
    }

    @Override
    public void onRecognizeFail(int code, int type, String msg) {
        // Any recognition failure puts the page back to asking for a book.
        changeUI(PreviewFragment.UI_NO_BOOK, 0);
    }

    @Override
    public void onWillRecognize(byte[] yuvData, int w, int h) {
    }

    @Override
    public boolean onGetBookInfoSuccess(BookInfoEntity bookInfoEntity, boolean updateRes) {
        // a reply that comes after the session stopped (screen left) neither reads nor downloads
        return !getVTBRSDKManager().isRecognizing();
    }

    @Override
    public void onGetBookInfoFail(int code, String msg) {
        LogUtils.w(TAG, "book info: " + code + ", " + msg);
        // Without book info nothing can be read, so the page asks for a book again.
        changeUI(PreviewFragment.UI_NO_BOOK, 0);
    }

    @Override
    public boolean onGetPageAudio(PageAudio data) {
        // Value 0 means playing, so the page shows the pause icon.
        changeUI(PreviewFragment.UI_READ, 0);
        return false;
    }

    @Override
    public boolean onGetCardInfoSuccess(CardInfoEntity cardInfo, boolean uri) {
        return false;
    }

    @Override
    protected void onInitFail(int code, String msg) {
        // super runs first so mInitFlag is false before the dialog appears.
        super.onInitFail(code, msg);
        showLicenseFailed();
    }

    /** Tells that the licence was refused; confirming closes the reading screen. */
    private void showLicenseFailed() {
        // A repeated failure while the dialog is showing does not stack a second dialog.
        if (mLicenseDialog != null && mLicenseDialog.isShowing()) {
            return;
        }
        // Back and outside touches can't dismiss it; only OK, which finishes the activity.
        mLicenseDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.license_failed)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }

    @Override
    public void openProtectEyeMode() {
        // The choice is stored before the window light changes.
        SharedPrefsUtil.setOpenEyeMode(this, true);
        ProtectEyeModuleUtils.getInstance().openWindowLight(this, null, true);
    }

    @Override
    public void closeProtectEyeMode() {
        SharedPrefsUtil.setOpenEyeMode(this, false);
        ProtectEyeModuleUtils.getInstance().openWindowLight(this, null, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDownloadAudioTips.stopDownloadApkTips();
        // Downloads stop whenever the screen pauses; super.onPause has already paused Unity and
        // stopped recognition.
        mBookDownloads.stopDownloadAll(true);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending licence-check post if onCreate's post has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        mDownloadAudioTips.stopDownloadApkTips();
        mBookDownloads.onDetach();
        if (mLicenseDialog != null) {
            // Dismissing here keeps the dialog's window from outliving the activity.
            mLicenseDialog.dismiss();
        }
        // Clears the view that ProtectEyeModuleUtils holds, before the activity goes away.
        ProtectEyeModuleUtils.getInstance().setViewBg(null);
        super.onDestroy();
    }
}
