/*
 * Runs device activation. onCreate sets the UDID type and initializes the SDK, then plays a spoken
 * prompt chosen by connectivity, and finally passes a fixed code string directly to
 * onScanQRCodeSuccess. That path requests a license through the SDK. On success it saves the auth
 * flag and the license, opens VTBRU3dActivity and finishes every activity that AppActivityMgr
 * tracks; on failure it maps the error code to an audio clip and a toast. All audio goes through a
 * single static MediaPlayer, which is recreated for each clip, paused in onPause and resumed in
 * onResume.
 */
package com.dorrania.huiben.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.utils.UdidType;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.huiben.AppActivityMgr;
import com.dorrania.huiben.R;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.NetworkMonitor;
import com.dorrania.huiben.utils.ScreenUtil;
import com.dorrania.huiben.utils.SharedPrefsUtil;
import com.dorrania.huiben.view.zxing.core.QRCodeView;

import java.io.IOException;

import me.jessyan.autosize.internal.CustomAdapt;

public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate,
CustomAdapt {
    private static final String TAG = "QRCodeScanActivity";
    public static final int SCAN_GUILD = 15000;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Set only when onPause interrupts a clip, so that onResume knows to resume it. This field is
     * separate from the isPlaying() method.
     */
    private boolean isPlaying = false;
    private Context mContext;
    /**
     * Makes the default-case failure clip in handleAuthFail play at most once per activity
     * instance.
     */
    private boolean canActionNetFail = true;
    private ImageView guildImg = null;
    private boolean isShow = false;
    /**
     * Holds the last code sent for checking. A repeat of the same code is ignored until a failure
     * resets it to "".
     */
    private String oldCode;//记录激活码
    private boolean isStopCamera = true;

    /**
     * Static, so the player is shared by all instances. playMusic always releases the old player
     * before creating a new one, so only one clip ever plays at a time.
     */
    private static MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is added to AppActivityMgr here so that finishAllActivity, called after a
        // successful activation, closes it too.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scan_activity);
        mContext = QRCodeScanActivity.this;
        hideBottomUIMenu();
        AppActivityMgr.getInstance().addActivity(QRCodeScanActivity.this);
        //UDID获取方式
        UdidType udidType = UdidType.valueOf("MAC_ADDRESS");
        LogUtils.d(TAG, "udidType=" + udidType);
        VTBRConfigure.setUdidType(udidType);
        VTBaseSDKManagerExt.getInstance().initialize(QRCodeScanActivity.this);
        if (NetworkMonitor.isNetworkConnected(QRCodeScanActivity.this)) {
            //自动播放“请扫码认证”
            playMusic("sys_startup_qrcode_scan.mp3", false);
        } else {
            playMusic("sys_network_disconnection.mp3", false);
        }
        //模拟一个扫码认证成功
        onScanQRCodeSuccess("YOUR_ACTIVATION_CODE");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Moves guildImg from its own position down by fromYDelta over durationMillis and holds the
     * end position. guildImg must be set before this is called.
     */
    private void translateAnimation(long durationMillis, float fromYDelta) {
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, fromYDelta);
        translate.setDuration(durationMillis);
        translate.setFillAfter(true);
        guildImg.setAnimation(translate);
        translate.startNow();
    }

    /**
     * 隐藏虚拟按键
     */
    @Override
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e(TAG, "QRCodeScanActivity onStart");
    }

    @Override
    protected void onStop() {
        LogUtils.e(TAG, "QRCodeScanActivity onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.e(TAG, "QRCodeScanActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e(TAG, "QRCodeScanActivity onPause");
        isStopCamera = true;
        // Pauses rather than releases, so that onResume can continue the same clip from where it
        // stopped.
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            isPlaying = true;
            mediaPlayer.pause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG, "QRCodeScanActivity onResume");
        // Resumes only a clip that onPause interrupted, then clears the flag so that a later
        // resume does not restart it.
        if ((mediaPlayer != null) && isPlaying) {
            mediaPlayer.start();
            isPlaying = false;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        L.e(TAG, "result:" + result);
        /**
         *PRODUCT: sys_startup_qrcode_scan_ef
         */
        if (!isPlaying()) {
            playMusic("sys_startup_qrcode_scan_ef.mp3", false);
        }
        try {
            // Blocks the calling thread for 500 ms before checking connectivity; an interrupt is
            // caught and printed.
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NetworkMonitor.isNetworkConnected(QRCodeScanActivity.this)) {
            authActivateCode(result);
        } else {
            /**
             * PRODUCT: sys_network_disconnection
             *
             */
            if ((mediaPlayer != null) && !mediaPlayer.isPlaying()) {
                playMusic("sys_network_disconnection.mp3", false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void authActivateCode(String deviceCode) {
        // TextUtils.isEmpty also treats null as empty, so a null code is ignored.
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }
        //网络请求激活码
        if (!deviceCode.equals(oldCode)) {
            oldCode = deviceCode;
            VTBaseSDKManagerExt.getInstance().getLicense(deviceCode, new QRCodeAuthCallback() {
                @Override
                public void onQRCodeAuthSuccess(final String license) {
                    L.e(TAG, "onQRCodeAuthSuccess license =" + license);
                    //播放扫码成功
                    playMusic("sys_startup_qrcode_succeed.mp3", false);
                    //保存关键参数
                    SharedPrefsUtil.setAppAuthFlag(mContext, true);
                    SharedPrefsUtil.setLicense(mContext, license);
                    Intent eventIntent = new Intent(QRCodeScanActivity.this, VTBRU3dActivity.class);
                    startActivity(eventIntent);
                    AppActivityMgr.getInstance().finishAllActivity();
                }

                @Override
                public void onQRCodeAuthFail(int errCode, String errMsg) {
                    LogUtils.e(TAG, "code=" + errCode + ", errMsg=" + errMsg);
                    oldCode = "";//可重新扫码
                    handleAuthFail(errCode, errMsg);
                }
            });
        }
    }

    private void handleAuthFail(int code, String errMsg) {
        // Codes 70001, 70002 and 70003 each play a clip and show a toast every time. Any other
        // code only plays the fallback clip, and only once.
        switch (code) {
            case 70001:
                //INVALID
                /**
                 * PRODUCT: sys_startup_qrcode_invalid
                 *
                 */
                playMusic("sys_startup_qrcode_invalid.mp3", false);
                ToastUtil.show(R.string.license_invalid);
                break;
            case 70002:
                /**
                 * PRODUCT:sys_startup_qrcode_limit
                 */
                playMusic("sys_startup_qrcode_limit.mp3", false);
                ToastUtil.show(R.string.license_limit);
                break;
            case 70003:
                /**
                 * PRODUCT: sys_startup_qrcode_false
                 */
                playMusic("sys_startup_qrcode_false.mp3", false);
                ToastUtil.show(R.string.license_failed);
                break;
            default:
                /**
                 * PRODUCT: sys_network_notdata
                 */
                if (canActionNetFail) {
                    playMusic("sys_network_notdata.mp3",false);
                    canActionNetFail = false;
                }
                break;
        }
    }

    /**
     * isRepeat is not read. The asset descriptor is closed right after setDataSource, and prepare
     * runs synchronously on the calling thread. If the asset cannot be opened, the error is
     * printed and the new player is left unstarted, so isPlaying() reports false.
     */
    private void playMusic(String fileName, boolean isRepeat) {
        AssetManager assetManager = getAssets();
        AssetFileDescriptor fileDescriptor;
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            fileDescriptor = assetManager.openFd(fileName);
            mediaPlayer.reset();
            // Offset and length are passed because an asset's descriptor can point into a larger
            // file.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no player, or when isPlaying throws IllegalStateException in the
     * player's current state.
     */
    private boolean isPlaying() {
        boolean flag = false;
        if (mediaPlayer != null) {
            try {
                flag = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    private void releaseMediaPlayer() {
        // Stops the player only if it is playing, then releases it and clears the field, so that
        // the next playMusic starts fresh.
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
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }


    @Override
    public float getSizeInDp() {
        if (ScreenUtil.isLand(this)) {
            return 360;
        }
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
