/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: Unity ships only with a Unity export
 * (engine jar and native libraries) and can't be rebuilt here. This is a plain, empty FrameLayout
 * that holds only the members this app calls, written from its callers; it renders nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private boolean mPaused;
    private boolean mQuit;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** The view that shows the player. */
    public View getView() {
        return this;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        if (!mQuit) {
            mPaused = false;
        }
    }

    /** Ends the player; later calls do nothing. */
    public void quit() {
        mQuit = true;
        mPaused = true;
    }

    /**
     * This does nothing, while Unity passes the low-memory signal on to its engine.
     */
    public void lowMemory() {
    }
}
