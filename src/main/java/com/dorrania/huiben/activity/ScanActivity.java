/*
 * Runs a full-screen barcode scanner that submits each newly read code through the book save call
 * and then closes itself. Scanning starts in onResume and stops in onPause, with isStopCamera
 * tracking which of the two ran last. A decoded result plays a shared sound, then either submits
 * the code or, when offline, plays a network-failure sound and resumes scanning. The submit
 * callbacks open a result dialog and queue a DelayHandler message that dismisses it and finishes
 * the activity two seconds later.
 */
package com.dorrania.huiben.activity;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.basesdk.service.basecloud.callback.BookSaveReasonCallback;
import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;
import com.dorrania.huiben.R;
import com.dorrania.huiben.fragment.dialog.ScanResultDialogFragment;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.NetworkMonitor;
import com.dorrania.huiben.utils.ScreenUtil;
import com.dorrania.huiben.view.zxing.ZXingView;
import com.dorrania.huiben.view.zxing.core.QRCodeView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import me.jessyan.autosize.internal.CustomAdapt;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, CustomAdapt {

    // 标识解码是否停止
    private boolean isStopCamera = true;

    /**
     * Static, so one player is shared by every instance of this screen; releaseMediaPlayer must
     * run before a new one is created, or the old player is lost without being released.
     */
    private static MediaPlayer mediaPlayer;

    private ZXingView mZXingView;
    private ImageView ivBack;
    private TextView tvQrcode;

    /**
     * Last code sent for submission; a repeat read of the same value is ignored until a failed
     * submit resets this to an empty string.
     */
    private String oldIsbn;

    //延迟关闭dialog Handler
    private DelayHandler delayHandler;
    //扫描结果dialog
    private ScanResultDialogFragment scanResultDialogFragment;
    private static final int HANDLER_DELAY_DISMISS = 1;
    /**
     * Milliseconds the result dialog stays up before dismissDialog closes it and finishes the
     * screen.
     */
    private static final int DELAY_TIME = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_isbn);
        hideBottomUIMenu();
        initView();
        init();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        tvQrcode = findViewById(R.id.tv_qr_code);
        tvQrcode.setOnClickListener(v -> finish());
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.changeToScanQRCodeStyle();
    }

    private void init() {
        mZXingView.setDelegate(this);
        // Passing false lifts the scan box restriction on decoding, which the scan box view offers
        // as a flag.
        mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onResume() {
        // isStopCamera is true on first launch and after every onPause, so spotting is started
        // only once per resume; startSpot runs on a new thread so onResume does not wait for it,
        // and the flag then drops to false.
        super.onResume();
        // 只有不处于解码状态的时候才需要重启摄像头以及解码显示框
        if (isStopCamera) {
            // 开始识别
            new Thread(() -> mZXingView.startSpot()).start();
            // 显示扫描框
            mZXingView.showScanRect();
            // 已经启动了，所以设置为false
            isStopCamera = !isStopCamera;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The camera and decoding are stopped on every pause, and isStopCamera is set so the next
        // onResume starts them again.
        super.onPause();
        // 关闭摄像头
        mZXingView.stopCamera();
        // 停止识别
        mZXingView.stopSpot();
        // 关闭解码了，所以设置为true
        isStopCamera = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZXingView.onDestroy();
        releaseMediaPlayer();
        if (delayHandler != null) {
            // Removes any pending dismiss message so dismissDialog cannot run after the screen is
            // destroyed.
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    private void playMusic(String musicName,
                           boolean looping) {

        AssetManager assetManager = getAssets();
        // Any earlier player is stopped and released first, so at most one sound plays at a time.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = assetManager.openFd(musicName);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // The descriptor can be closed once setDataSource has taken the offset and length;
            // prepare is synchronous, so start follows right away.
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // On an IOException the new player stays assigned but unprepared, and isPlaying then
            // reports false for it.
            e.printStackTrace();
        }
    }

    /**
     * 功能：判断系统声音是否正在播放
     */
    private boolean isPlaying() {
        boolean bRet = false;
        if (mediaPlayer != null)
        {
            try
            {
                // isPlaying can throw IllegalStateException on a player in a bad state; that case
                // counts as not playing.
                bRet = mediaPlayer.isPlaying();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                bRet = false;
            }
        }

        return bRet;
    }

    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            LogUtils.w(TAG, "<releaseMediaPlayer> exception:" + e);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        // Decoding stops here so one result is not reported twice while the sound plays and the
        // code is submitted.
        mZXingView.stopSpot();// 停止识别
        if(!isPlaying()) {
            playMusic("sys_startup_qrcode_scan_ef.mp3", false);
        }

        try{
            // Sleeps 500 ms on the thread that delivered the result, giving the scan sound a head
            // start before the next step.
            Thread.sleep(500);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (NetworkMonitor.isNetworkConnected(this)) {
            scanIsbn(result);
        } else {
            // The offline sound plays only if a player exists and is idle, so it does not cut off
            // the scan sound.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                playMusic("sys_network_disconnection.mp3", false);
            }
            // With no network the code is never submitted, and scanning restarts so the user can
            // try again.
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // The tip is cut at the first occurrence of the suffix; for example, "Scan"
                // becomes "Scan" plus the suffix when dark and goes back to "Scan" when light
                // returns.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }


    private void scanIsbn(String isbn) {
        // Empty codes and a repeat of the previous code are skipped, so one book is submitted once
        // per successful save.
        if (!TextUtils.isEmpty(isbn) && !isbn.equals(oldIsbn)) {
            oldIsbn = isbn;
            VTBaseSDKManagerExt.getInstance()
                    .bookSaveReason(isbn, "", new BookSaveReasonCallback() {
                        @Override
                        public void onBookSaveReasonSuccess(BookSaveReasonEntity bookSaveReasonEntity) {
                            showResultDialog(true);
                        }

                        @Override
                        public void onBookSaveReasonFailure(int code, String msg) {
                            LogUtils.d(TAG, "code:" + code + " msg:" + msg);
                            // Clearing oldIsbn after a failure lets the same code be submitted
                            // again on the next scan.
                            oldIsbn = "";
                            showResultDialog(false);
                        }
                    });
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // With AutoSize, false means scaling is based on screen height, using the value from
        // getSizeInDp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        // The design height is 360 dp in landscape and 640 dp otherwise.
        if(ScreenUtil.isLand(this))
            return 360;
        else
            return 640;
    }

    /**
     * 展示dialog
     *
     * @param success 是否提交成功
     */
    private void showResultDialog(boolean success) {
        // An existing dialog is looked up by tag so a second result reuses it and does not stack a
        // new one.
        scanResultDialogFragment = (ScanResultDialogFragment)getSupportFragmentManager().findFragmentByTag("ScanResultDialogFragment");
        if (scanResultDialogFragment == null) {
            scanResultDialogFragment = new ScanResultDialogFragment();
        }
        if (!scanResultDialogFragment.isAdded()) {
            scanResultDialogFragment.show(getSupportFragmentManager(), "ScanResultDialogFragment", success);
        }

        if (delayHandler == null) {
            delayHandler = new DelayHandler(this);
        }
        // Each call queues another dismiss message; the first one to arrive closes the dialog and
        // finishes the screen.
        delayHandler.sendEmptyMessageDelayed(HANDLER_DELAY_DISMISS, DELAY_TIME);
    }

    /**
     * 关闭提示框并退出页面
     */
    private void dismissDialog() {
        if (null != scanResultDialogFragment) {
            scanResultDialogFragment.dismissAllowingStateLoss();
        }
        finish();
    }

    /**
     * Inner class that holds the activity only through a WeakReference and calls dismissDialog
     * only while that reference is still set.
     */
    private class DelayHandler extends Handler {
        private WeakReference<Activity> weakReference;
        public DelayHandler(Activity reference) {
            weakReference = new WeakReference<>(reference);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ((weakReference.get() != null) && (msg.what == HANDLER_DELAY_DISMISS)) {
                dismissDialog();
            }
        }
    }
}
