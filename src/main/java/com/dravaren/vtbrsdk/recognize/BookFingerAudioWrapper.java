/*
 * Plays finger-read audio for a touched frame: an optional hot-zone effect first, then the frame's
 * background, effect and voice tracks. playBookFingerAudio stores the frame in mFrameData and
 * tries the hot-zone system effect. If the effect is not played, the frame audio starts at once;
 * otherwise onAudioComplete starts it when a completion with the matching id arrives. Track lists
 * become a PageAudio whose type, 3 or 4, depends on whether the frame has evaluation texts, and
 * the recognize listener may take it over before VTAudioCtrl plays it. The deferred path needs
 * init to have registered this instance as an audio state listener.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.util.Collections;
import java.util.List;

/**
 * 指读音频处理助手
 */

public class BookFingerAudioWrapper  extends BaseAudioWrapper implements IAudioStateListener {


    private static final String TAG = BookFingerAudioWrapper.class.getSimpleName();

    /**
     * onAudioComplete matches this id (-100) together with the voice type to start the frame's
     * audio once the effect finishes.
     */
    public static final AudioItem SYS_FINGER_HOTZONE_EF = new AudioItem.Builder().setUrl("sys_finger_hotzone_ef.mp3").setPriority(600).setId(-100).build();

    /**
     * An effect with no id set, unlike the hot-zone effect.
     */
    public static final AudioItem SYS_FINGER_NONEHOTZONE_EF = new AudioItem.Builder().setUrl("sys_finger_nonehotzone_ef.mp3").setType(AudioItem.TYPE_EFFECT).setPriority(600).build();

    static final int TYPE_EFFECT_HOT_ZONE = 1;

    static final int TYPE_EFFECT_NONE_HOT_ZONE = 2;
    private IRecognizeListener mRecognizeListener;
    /**
     * Last frame accepted for playback; read by onAudioComplete and by the same-frame check.
     */
    private FramesBean mFrameData;
    /**
     * Time in ms of the last effect attempt that passed the throttle; the initial 0 lets the first
     * call through.
     */
    private long mLastFingerEffectTick = 0;
    /**
     * 3 for plain finger audio, 4 when the frame has evaluation texts; set in
     * playFingerAudioTruly(FramesBean) and copied into every PageAudio that prepare builds.
     */
    private int fingerAudioType;

    public void setRecognizeListener(IRecognizeListener listener){
        mRecognizeListener = listener;
    }

    public void init(){
        // The check keeps repeated init calls from registering this listener twice.
        if (!VTAudioCtrl.getInstance().isContainsIAudioStateListener(this)) {
            VTAudioCtrl.getInstance().registerAudioStateListener(this);
        }
    }


    public void release(){
        VTAudioCtrl.getInstance().unRegisterAudioStateListener(this);
    }



    /**
     * Entry point from BaseRecognizePresenter.playFingerAudio. A null bean or a frame id of -1
     * plays nothing, though with -1 the book directory may already have been updated.
     */
    void playBookFingerAudio(Context context, int bookId, FramesBean bean){

        if (bean == null) return;

        // The resource directory is only used in local mode. It is recomputed only when the book
        // changes.
        if(PlayMode.getPlayMode() == PlayMode.MODE_LOCAL && bookId != mBookId){
            mBookId = bookId;
            mBookResDir = PathUtils.getBookFilesPath(context,bookId);
        }

        LogUtils.d(TAG, "frameId=" + bean.getFrameId());

        if (bean.getFrameId() == -1){
            return;
        }

        // 同一帧的指读语音（类型3、4）正在播放时不重复播放
        if (VTAudioCtrl.getInstance().isVoicePlaying()
                && (VTAudioCtrl.getInstance().getCurrentVoiceType() == 3
                || VTAudioCtrl.getInstance().getCurrentVoiceType() == 4)) {
            // A different frame id falls through, replaces mFrameData and is played.
            if (mFrameData != null && mFrameData.getFrameId() == bean.getFrameId()){
                return;
            }
        }

        mFrameData = bean;

        // false means the effect was throttled or its asset is missing, so the frame audio plays
        // directly; true means it plays later from onAudioComplete.
        if (!playFingerEffect(TYPE_EFFECT_HOT_ZONE)) {
            playFingerAudioTruly(bean);
        }
    }

    /***
     * 播放指读碰撞音
     * @param type 1,解析到指读对象，2，没解析到指读对象，播放没取到指读音频音效
     */
    boolean playFingerEffect(int type) {
        // Effects are throttled to one per 1000 ms; a throttled call returns false so the caller
        // falls back. The tick is updated before the asset check, so a missing file still opens
        // the window. A type other than 1 or 2 returns true without playing.
        if (System.currentTimeMillis() - mLastFingerEffectTick < 1000)
            return false;
        mLastFingerEffectTick = System.currentTimeMillis();
        if (type == TYPE_EFFECT_HOT_ZONE) {
            AudioItem item = SYS_FINGER_HOTZONE_EF;
            if (!AssetsUtils.isFileExist(item.getUrl()))
                return false;
            VTAudioCtrl.getInstance().playSysAudio(item);
        } else if (type == TYPE_EFFECT_NONE_HOT_ZONE) {
            AudioItem item = SYS_FINGER_NONEHOTZONE_EF;
            if (!AssetsUtils.isFileExist(item.getUrl()))
                return false;
            VTAudioCtrl.getInstance().playSysAudio(item);
        }

        return true;
    }

    /**
     * Variant that takes an already extracted audio bean. It is skipped while the user plays video
     * or records, and it keeps whatever fingerAudioType the last frame left.
     */
    private void playFingerAudioTruly(int frameId, FramesBean.AudiosBean audio) {
        if (audio != null && !VTBRConfigure.isUserPlayVideo() && !VTBRConfigure.isUserRecord()) {
            PageAudio audioObj = prepare(frameId, audio.getBgMusic(), audio.getEffectSound(), audio.getVoice());
            if (mRecognizeListener == null || !mRecognizeListener.onGetPageAudio(audioObj)) {
                VTAudioCtrl.getInstance().playPageAudio(audioObj);
            }

        }
    }

    /**
     * Builds a PageAudio at priority 600. Each list is sorted in place, so the caller's list order
     * changes, and a null list leaves that slot unset. URLs are file names in online mode and
     * paths under mBookResDir otherwise; voice items carry frameId as their id.
     */
    private PageAudio prepare(int frameId, List<VTAudioBean> bgms, List<VTAudioBean> efs, List<VTAudioBean> vs) {
        PageAudio obj = new PageAudio();
        obj.type = fingerAudioType;
        obj.priority = 600;
        int mode = PlayMode.getPlayMode();
        int srcType = mode == PlayMode.MODE_LOCAL ? AudioItem.SRC_LOCAL_FILE : AudioItem.SRC_ONLINE;
        AudioItem[] items;
        if (bgms != null) {
            Collections.sort(bgms);
            items = new AudioItem[bgms.size()];
            for (int i = 0; i < bgms.size(); i++) {
                VTAudioBean p = bgms.get(i);
                items[i] = makeBgmAudioItem(p, getAudioUrlByMode(mode, p),srcType);
            }
            obj.bgmItems = items;
        }

        if (efs != null){
            Collections.sort(efs);
            items = new AudioItem[efs.size()];
            for (int i = 0; i < efs.size(); i++) {
                items[i] = makeEffectAudioItem(efs.get(i), getAudioUrlByMode(mode, efs.get(i)),srcType);
            }
            obj.effectItems = items;
        }

        if (vs != null){
            Collections.sort(vs);
            items = new AudioItem[vs.size()];
            for (int i = 0; i < vs.size(); i++) {
                items[i] =  makeVoiceAudioItem(vs.get(i), getAudioUrlByMode(mode, vs.get(i)), srcType, frameId);
            }
            obj.voiceItems = items;
        }

        return obj;
    }

    private void playFingerAudioTruly(FramesBean frameData) {
        if (frameData == null || frameData.getAudios() == null) return;
        if (VTBRConfigure.isUserPlayVideo()) return;

        // The type is set before the recording check, so it changes even when recording stops
        // playback.
        if (frameData.getEvalTexts() != null && frameData.getEvalTexts().size()>0)
                fingerAudioType = 4;
        else fingerAudioType = 3;

        if (VTBRConfigure.isUserRecord()) return;

        // Reported only when playback gets past the video and recording checks.
        BehaviorTracker.getInstance().setFingerReport(frameData,fingerAudioType);

        FramesBean.AudiosBean audio = frameData.getAudios();
        PageAudio audioObj = prepare(frameData.getFrameId(), audio.getBgMusic(), audio.getEffectSound(), audio.getVoice());
        if (mRecognizeListener == null || !mRecognizeListener.onGetPageAudio(audioObj)) {
            VTAudioCtrl.getInstance().playPageAudio(audioObj);
        }
    }


    @Override
    public void onAudioStart(int type, int id) {

    }

    @Override
    public void onAudioComplete(int type, int id) {
        // Only a completion carrying the hot-zone effect's id starts the deferred frame audio,
        // which is the frame stored by the last accepted playBookFingerAudio call.
        if (type == AudioItem.TYPE_VOICE && id == SYS_FINGER_HOTZONE_EF.getId()) {
            playFingerAudioTruly(mFrameData);
        }
    }


    /**
     * Page reading audio is handled by BookReadingAudioWrapper; these overrides do nothing.
     */
    @Override
    public void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType) {

    }

    @Override
    public void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {

    }
}
