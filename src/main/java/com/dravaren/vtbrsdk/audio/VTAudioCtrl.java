/*
 * Keeps one voice player fed from a queue of items, plus any number of side players for effects
 * and background music. Page audio is scheduled with postAtTime under one token, so stopAll can
 * cancel every pending start at once. Each voice completion advances the queue, and the identity
 * of the queue array tells a callback whether its queue has been replaced in the meantime.
 * Released players lose their listeners first, so a stopped clip never reports completion.
 */
package com.dravaren.vtbrsdk.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the SDK's audio with MediaPlayer: system sounds (assets) and page audio (background
 * music and effects at their start times, voice clips one after another). There is one voice
 * channel: a new system voice or page audio replaces the voice that is playing; effects and
 * background music play beside it. Listeners hear of
 * each clip's start and completion on the main thread. Call it on the main thread.
 */
public class VTAudioCtrl {

    private static final String TAG = "VTAudioCtrl";
    /** Voice type of a system sound; page audio uses its PageAudio.type (2, 3, 4). */
    private static final int VOICE_TYPE_SYSTEM = 1;
    /**
     * The token of every page-audio callback posted to mHandler.
     */
    private static final Object TOKEN_PAGE = new Object();

    private static volatile VTAudioCtrl sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IAudioStateListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Effects and background music that are still playing; it is a plain list, so it is used on
     * the main thread only.
     */
    private final List<MediaPlayer> mSidePlayers = new ArrayList<>();

    private MediaPlayer mVoicePlayer;
    /**
     * The array's identity marks a voice generation: callbacks continue only while it is still the
     * current queue.
     */
    private AudioItem[] mVoiceQueue;
    private int mVoiceIndex;
    /**
     * True from the moment a queue is set, including the delay before its first clip starts.
     */
    private volatile boolean mVoiceActive;
    /**
     * Not reset when a voice ends, so it keeps the last type set.
     */
    private volatile int mCurrentVoiceType;

    public static VTAudioCtrl getInstance() {
        if (sInstance == null) {
            synchronized (VTAudioCtrl.class) {
                if (sInstance == null) {
                    sInstance = new VTAudioCtrl();
                }
            }
        }
        return sInstance;
    }

    /** Whether a voice (system sound or page voice) is playing or about to play. */
    public boolean isVoicePlaying() {
        return mVoiceActive;
    }

    /** Type of the current voice: 1 system sound, 2 page, 3 finger, 4 finger with evaluation. */
    public int getCurrentVoiceType() {
        return mCurrentVoiceType;
    }

    /** Plays an asset as a system sound. */
    public void playSysAudio(String assetName) {
        // Only the url is set; start reads the clip from assets unless the item's source type is
        // local file or online.
        playSysAudio(new AudioItem.Builder().setUrl(assetName).build());
    }

    /** An effect (type 3) plays beside the voice; any other item replaces the voice. */
    public void playSysAudio(AudioItem item) {
        if (item == null) {
            return;
        }
        // An effect leaves the current voice and mCurrentVoiceType unchanged.
        if (item.getType() == AudioItem.TYPE_EFFECT) {
            playSide(item);
            return;
        }
        // Only the voice is replaced; side clips from a page go on playing.
        stopVoice();
        mCurrentVoiceType = VOICE_TYPE_SYSTEM;
        mVoiceQueue = new AudioItem[]{item};
        mVoiceIndex = 0;
        mVoiceActive = true;
        playNextVoice();
    }

    /** Replaces whatever plays with this page's audio. */
    public void playPageAudio(PageAudio audio) {
        if (audio == null) {
            return;
        }
        // Earlier page clips and their pending starts are removed first.
        stopAll();
        mCurrentVoiceType = audio.type;
        scheduleSide(audio.bgmItems);
        scheduleSide(audio.effectItems);
        if (audio.voiceItems != null && audio.voiceItems.length > 0) {
            mVoiceQueue = audio.voiceItems;
            mVoiceIndex = 0;
            mVoiceActive = true;
            AudioItem first = audio.voiceItems[0];
            // Only the first voice waits for its start time (e.g. 1500 ms), and a negative time
            // counts as 0; later voices follow each completion without delay.
            long delay = first == null ? 0 : Math.max(0, first.getStartTime());
            mHandler.postAtTime(this::playNextVoice, TOKEN_PAGE, SystemClock.uptimeMillis() + delay);
        }
    }

    /** Stops every clip; stopped clips report no completion. */
    public void stopAll() {
        mHandler.removeCallbacksAndMessages(TOKEN_PAGE);
        for (MediaPlayer p : mSidePlayers) {
            release(p);
        }
        mSidePlayers.clear();
        stopVoice();
    }

    public boolean isContainsIAudioStateListener(IAudioStateListener listener) {
        return mListeners.contains(listener);
    }

    public void registerAudioStateListener(IAudioStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears every event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterAudioStateListener(IAudioStateListener listener) {
        mListeners.remove(listener);
    }

    private void stopVoice() {
        // Dropping the queue first makes pending callbacks of the old queue stop; release removes
        // the player's listeners, so the player reports no completion.
        mVoiceQueue = null;
        mVoiceActive = false;
        if (mVoicePlayer != null) {
            release(mVoicePlayer);
            mVoicePlayer = null;
        }
    }

    private void playNextVoice() {
        AudioItem[] queue = mVoiceQueue;
        if (queue == null || mVoiceIndex >= queue.length) {
            mVoiceQueue = null;
            mVoiceActive = false;
            return;
        }
        // The index moves on before the clip starts, so its completion continues with the next
        // item.
        final AudioItem item = queue[mVoiceIndex++];
        if (item == null) {
            // Null entries are skipped.
            playNextVoice();
            return;
        }
        mVoicePlayer = start(item, player -> {
            // A callback from a player that has been replaced does nothing.
            if (player != mVoicePlayer) {
                return;
            }
            release(player);
            mVoicePlayer = null;
            notifyComplete(item);
            // A listener may start new audio in notifyComplete; in that case the queue differs and
            // this queue stops.
            if (queue == mVoiceQueue) {
                playNextVoice();
            }
        });
        if (mVoicePlayer == null && queue == mVoiceQueue) {
            // unplayable clip: report it done and go on with the next one
            notifyComplete(item);
            if (queue == mVoiceQueue) {
                playNextVoice();
            }
        }
    }

    private void scheduleSide(AudioItem[] items) {
        if (items == null) {
            return;
        }
        for (AudioItem item : items) {
            if (item == null) {
                continue;
            }
            // Each item waits its own start time from now: a background clip at 0 and an effect at
            // 2000 start at once and 2 s later.
            mHandler.postAtTime(() -> playSide(item), TOKEN_PAGE,
                    SystemClock.uptimeMillis() + Math.max(0, item.getStartTime()));
        }
    }

    private void playSide(AudioItem item) {
        // A looping clip never completes, so it stays in mSidePlayers until stopAll.
        MediaPlayer p = start(item, player -> {
            mSidePlayers.remove(player);
            release(player);
            notifyComplete(item);
        });
        if (p != null) {
            mSidePlayers.add(p);
        }
    }

    private interface OnDone {
        void done(MediaPlayer player);
    }

    /** Opens and starts a clip; null when it can't be played. */
    private MediaPlayer start(AudioItem item, OnDone onDone) {
        Context context = VTBRConfigure.getAppContext();
        String url = item.getUrl();
        // Nothing can play without an application context (before a VTBRSDKManager is constructed)
        // or without a url.
        if (context == null || url == null || url.isEmpty()) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setLooping(item.isLoop());
            player.setOnCompletionListener(onDone::done);
            player.setOnErrorListener((mp, what, extra) -> {
                LogUtils.w(TAG, "play error " + what + " for " + url);
                // An error ends the clip like a completion; returning true keeps MediaPlayer from
                // also calling the completion listener.
                onDone.done(mp);
                return true;
            });
            switch (item.getSrcType()) {
                case AudioItem.SRC_LOCAL_FILE:
                    player.setDataSource(url);
                    break;
                case AudioItem.SRC_ONLINE:
                    player.setDataSource(context, Uri.parse(url));
                    break;
                default:
                    // Assets are opened with an offset and length because they lie inside the
                    // package file; the descriptor may be closed once setDataSource returns.
                    try (AssetFileDescriptor afd = context.getAssets().openFd(url)) {
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    }
                    break;
            }
            // Online clips prepare asynchronously, so their start and its notification come later;
            // other clips prepare and start within this call.
            if (item.getSrcType() == AudioItem.SRC_ONLINE) {
                player.setOnPreparedListener(mp -> {
                    mp.start();
                    notifyStart(item);
                });
                player.prepareAsync();
            } else {
                player.prepare();
                player.start();
                notifyStart(item);
            }
            return player;
        } catch (Exception e) {
            LogUtils.w(TAG, "can't play " + url + ": " + e);
            // Any failure releases the player; callers treat null as an unplayable clip.
            release(player);
            return null;
        }
    }

    private void notifyStart(AudioItem item) {
        // The CopyOnWriteArrayList lets a listener unregister itself during this loop.
        for (IAudioStateListener l : mListeners) {
            l.onAudioStart(item.getType(), item.getId());
        }
    }

    private void notifyComplete(AudioItem item) {
        for (IAudioStateListener l : mListeners) {
            l.onAudioComplete(item.getType(), item.getId());
        }
    }

    private static void release(MediaPlayer player) {
        try {
            // Listeners are cleared before release so the released player can't call back.
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.release();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "release: " + e);
        }
    }
}
