/*
 * Strategy for playing a recognised page's audio, given its BaseAudioWrapper through
 * initAudioHelper. Both implementations here do nothing on playReadingAudio until initAudioHelper
 * has been called.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/** How a recognised page's reading audio is played: online or from local resources. */
public interface IRecognizeTypeAction {

    void initAudioHelper(BaseAudioWrapper audioHelper);

    void playReadingAudio(Context context, int bookId, RecognizeEntity.BrsBean.DataBean.PageBean pageBean);
}
