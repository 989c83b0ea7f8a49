/*
 * Creates the SDK manager and the network monitor in onCreate, then ties recognition to the
 * licence and to the screen's lifecycle. mInitFlag records that the init callback reported
 * success, and the SDK's isLicensed is asked again before every start. onPause stops recognition,
 * and onDestroy unregisters the monitor and releases the SDK. Subclasses that override
 * onInitSuccess or onInitFail must call super so that the flag stays correct.
 */
package com.dorrania.huiben.activity;

import android.os.Bundle;

import com.dravaren.vtbrsdk.VTBRSDKManager;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.NetworkMonitor;

/**
 * Base of the reading screen: owns the reading SDK and its licence check, and follows the
 * network. The SDK is initialised with the licence by initializeLicense; the answer arrives later
 * on the main thread (never inside onCreate). startApp starts the reading, and only when the
 * licence service granted the licence.
 */
public class BRBaseActivity extends UnityPlayerActivity implements NetworkMonitor.INetworkStateCallback {

    protected VTBRSDKManager mVTBRSDKManager;
    protected NetworkMonitor mNetMonitor;
    /** The SDK's initialisation with the licence succeeded. */
    protected boolean mInitFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVTBRSDKManager = new VTBRSDKManager(this);
        mNetMonitor = new NetworkMonitor(this);
    }

    public VTBRSDKManager getVTBRSDKManager() {
        return mVTBRSDKManager;
    }

    /** Initialises the reading SDK with this licence; answers with onInitSuccess or onInitFail. */
    public void initializeLicense(String licenseStr) {
        // The flag is cleared before a new init, so onResume won't restart recognition until this
        // init reports success.
        mInitFlag = false;
        mVTBRSDKManager.init(licenseStr, new VTBRSDKManager.IInitListener() {
            @Override
            public void onInitSuccess() {
                // A callback that arrives after the screen began finishing is dropped, so startApp
                // and any failure UI never run on a dying screen.
                if (!isFinishing() && !isDestroyed()) {
                    BRBaseActivity.this.onInitSuccess();
                }
            }

            @Override
            public void onInitFail(int code, String msg) {
                if (!isFinishing() && !isDestroyed()) {
                    BRBaseActivity.this.onInitFail(code, msg);
                }
            }
        });
    }

    /** Whether the SDK was initialised with a granted licence. */
    protected boolean isInitSuccess() {
        // Both parts are needed: the flag shows the init callback succeeded, and isLicensed is
        // asked of the SDK at the moment of the check.
        return mInitFlag && mVTBRSDKManager.isLicensed();
    }

    public void onInitSuccess() {
        // The flag is set before startApp so that a later onResume, after onPause stopped
        // recognition, can start it again.
        mInitFlag = true;
        startApp();
    }

    /** The licence was refused or the SDK could not start: no reading. */
    protected void onInitFail(int code, String msg) {
        LogUtils.e(TAG, "SDK init failed: " + code + ", " + msg);
        mInitFlag = false;
    }

    /** Starts the reading; refused unless the licence was granted. */
    protected void startApp() {
        // This check runs on every start, including restarts from onResume, not only after init.
        if (!mVTBRSDKManager.isLicensed()) {
            LogUtils.w(TAG, "no licence: reading not started");
            return;
        }
        mVTBRSDKManager.startRecognize();
    }

    @Override
    public void onAvailable() {
        LogUtils.d(TAG, "network available");
    }

    @Override
    public void onDisconnect() {
        LogUtils.d(TAG, "network lost");
    }

    /** The reading stops while the screen is paused and starts again when it comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes before the init answer, so the flag is false and the first
        // start comes from onInitSuccess instead.
        if (mInitFlag) {
            startApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVTBRSDKManager.stopRecognize();
    }

    @Override
    protected void onDestroy() {
        // The monitor and the SDK are released before super.onDestroy, which quits the Unity
        // player.
        mNetMonitor.unregisterNetMonitor();
        mVTBRSDKManager.release();
        super.onDestroy();
    }
}
