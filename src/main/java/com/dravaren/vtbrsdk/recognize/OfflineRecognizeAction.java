/*
 * Local-mode action: passes the book id with the page's id and type to the wrapper's
 * playPageReadingAudioLocal.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/** Plays the page's audio from the book's downloaded resources. */
public class OfflineRecognizeAction implements IRecognizeTypeAction {

    private BaseAudioWrapper mAudioHelper;

    @Override
    public void initAudioHelper(BaseAudioWrapper audioHelper) {
        mAudioHelper = audioHelper;
    }

    @Override
    public void playReadingAudio(Context context, int bookId, RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        // Does nothing before initAudioHelper or for a null page, since the page's id and type are
        // needed.
        if (mAudioHelper != null && pageBean != null) {
            mAudioHelper.playPageReadingAudioLocal(context, bookId, pageBean.getPageId(), pageBean.getType());
        }
    }
}
