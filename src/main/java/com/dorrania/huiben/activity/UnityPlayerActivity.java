/*
 * Creates one UnityPlayer after super.onCreate and forwards pause, resume, low memory and
 * destruction to it.
 */
package com.dorrania.huiben.activity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * A screen that owns one Unity player (shown by UnityFragment) and passes its lifecycle on to
 * the player.
 */
public class UnityPlayerActivity extends BaseActivity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so getUnityPlayer returns null until then.
        mUnityPlayer = new UnityPlayer(this);
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // The player quits before super.onDestroy, while the activity is still alive.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the system's low-memory signal to the player.
        mUnityPlayer.lowMemory();
    }
}
