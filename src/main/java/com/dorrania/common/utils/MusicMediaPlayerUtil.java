/*
 * Keeps at most one MediaPlayer. startPlay releases any current player, creates a new one and
 * prepares it asynchronously, and the prepared callback starts playback. pausePlay, stopPlay and
 * destroy act on whichever player is current, and destroy also drops the listener.
 */
package com.dorrania.common.utils;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays one local audio file at a time. onPrepare fires when playback starts and onEndVoice when
 * it completes.
 */
public class MusicMediaPlayerUtil {

    public interface onVoiceInterface {
        void onEndVoice();

        void onPrepare();
    }

    private MediaPlayer mMediaPlayer;
    private onVoiceInterface mOnVoiceInterface;

    public void setOnVoiceInterface(onVoiceInterface voiceInterface) {
        mOnVoiceInterface = voiceInterface;
    }

    public void startPlay(File file) {
        startPlay(file.getAbsolutePath());
    }

    public void startPlay(String path) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        // The player is stored before preparing, so stopPlay can release it even while prepare is
        // still pending.
        mMediaPlayer = player;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (mOnVoiceInterface != null) {
                    mOnVoiceInterface.onPrepare();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (mOnVoiceInterface != null) {
                    mOnVoiceInterface.onEndVoice();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            L.e("MusicMediaPlayerUtil", "play " + path + " failed: " + e);
            stopPlay();
        }
    }

    public void pausePlay() {
        // A player that is not currently playing, for example one still preparing, is left alone.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Setting the field to null lets later calls see that nothing is loaded.
            mMediaPlayer = null;
        }
    }

    public void destroy() {
        stopPlay();
        mOnVoiceInterface = null;
    }
}
