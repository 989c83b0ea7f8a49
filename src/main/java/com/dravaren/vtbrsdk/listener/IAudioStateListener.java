/*
 * Callback pair for clip playback, reporting each clip's type and id when it starts and when it
 * ends.
 */
package com.dravaren.vtbrsdk.listener;

/**
 * Start and end of each clip played by VTAudioCtrl, on the main thread.
 * type: 1 voice, 2 background music, 3 effect; id: the clip's id.
 */
public interface IAudioStateListener {

    void onAudioStart(int type, int id);

    void onAudioComplete(int type, int id);
}
