/*
 * Online-mode action: hands the whole recognised page to playPageReadingAudioOnline; context and
 * bookId are not used.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/** Plays the audio that came with the online recognition result. */
public class OnlineRecognizeAction implements IRecognizeTypeAction {

    private BaseAudioWrapper mAudioHelper;

    @Override
    public void initAudioHelper(BaseAudioWrapper audioHelper) {
        mAudioHelper = audioHelper;
    }

    @Override
    public void playReadingAudio(Context context, int bookId, RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        // Unlike the offline action, a null pageBean is passed on, leaving it to the wrapper.
        if (mAudioHelper != null) {
            mAudioHelper.playPageReadingAudioOnline(pageBean);
        }
    }
}
