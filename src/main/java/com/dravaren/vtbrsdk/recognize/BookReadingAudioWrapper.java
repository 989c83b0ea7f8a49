/*
 * Plays the audio for a whole recognized page, either from a locally stored book audio file or
 * from the audio lists in an online recognition result. Both paths build a PageAudio of type 2
 * through prepare and offer it to the recognize listener. VTAudioCtrl plays it only when no
 * listener takes it over. Local data is cached per book: pages are indexed by page id and reloaded
 * only when the book id changes.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.SparseArray;

import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.audio.BookAudioBean;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.util.Collections;
import java.util.List;

/**
 * 音频处理助手
 */

public class BookReadingAudioWrapper extends BaseAudioWrapper{
    private static final String TAG = "BookReadingAudioWrapper";
    /**
     * Pages of the currently loaded book keyed by page id; when two pages share an id, the later
     * entry wins.
     */
    private SparseArray<BookAudioBean.PagesBean> mBookAudios;
    private IRecognizeListener mRecognizeListener;
    public void setRecognizeListener(IRecognizeListener listener){
        mRecognizeListener = listener;
    }


    @Override
    public void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType) {
        // A load failure, an empty cache or an unknown page id ends playback without playing
        // anything.
        if (!loadLocalBookAudiosData(context, bookId)) {
            return;
        }
        if (mBookAudios == null){
            return;
        }
        BookAudioBean.PagesBean pagesBean = mBookAudios.get(pageId);
        if (pagesBean == null) {
            return;
        }

        PageAudio audioObj = prepare(pageId,pageType, PlayMode.MODE_LOCAL, pagesBean.getBgMusic(), pagesBean.getEffectSound(), pagesBean.getVoice());

        if (mRecognizeListener == null || !mRecognizeListener.onGetPageAudio(audioObj)) {
            VTAudioCtrl.getInstance().playPageAudio(audioObj);
        }

    }

    private boolean loadLocalBookAudiosData(Context context, int bookId){
        // The same book as last time reuses the cache. A failed load leaves mBookId, mBookResDir
        // and the old cache untouched.
        if (mBookId == bookId) {
            return true;
        }
        BookAudioBean bookAudioBean = LocalBookDataHelper.loadBookAudioJson(context, bookId);
        if (bookAudioBean == null){
            return false;
        }
        mBookId = bookId;
        // Local file paths built in prepare are resolved under this directory, so it has to change
        // together with mBookId.
        mBookResDir = PathUtils.getBookFilesPath(context,bookId);
        if (mBookAudios != null) {
            mBookAudios.clear();
        } else {
            mBookAudios = new SparseArray<>();
        }
        for (BookAudioBean.PagesBean p : bookAudioBean.getPages()) {
            mBookAudios.put(p.getPageId(),p);
        }
        return true;
    }

    @Override
    public void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        // Online page audio needs no cache; file names from the result are used as the URLs.
        if(pageBean == null || pageBean.getAudios() == null){
            return;
        }
        int pageId = pageBean.getPageId();
        int pageType = pageBean.getType();

        RecognizeEntity.BrsBean.DataBean.PageBean.AudiosBean audiosBean = pageBean.getAudios();
        PageAudio cmd = prepare(pageId,pageType, PlayMode.MODE_ONLINE, audiosBean.getBgMusic(), audiosBean.getEffectSound(), audiosBean.getVoice());
        if (mRecognizeListener == null || !mRecognizeListener.onGetPageAudio(cmd)){
            VTAudioCtrl.getInstance().playPageAudio(cmd);
        }
    }



    /**
     * 组装音频数据
     * @param bgms 背景音乐
     * @param efs 特效
     * @param vs 音频
     */
    private PageAudio prepare(int pageId,int pageType,int mode, List<VTAudioBean> bgms, List<VTAudioBean> efs, List<VTAudioBean> vs){
        PageAudio cmd = new PageAudio();
        // Page reading audio is always type 2, whereas finger audio uses 3 or 4.
        cmd.type = 2;
        cmd.priority = 600;
        AudioItem[] items;
        int srcType = mode == PlayMode.MODE_LOCAL ? AudioItem.SRC_LOCAL_FILE : AudioItem.SRC_ONLINE;
        if (bgms!=null) {
            // Sorting is done in place on the list taken from the page data.
            Collections.sort(bgms);
            items = new AudioItem[bgms.size()];
            for (int i = 0; i < bgms.size(); i++) {
                VTAudioBean p = bgms.get(i);
                items[i] = makeBgmAudioItem(p, getAudioUrlByMode(mode, p),srcType);
            }
            cmd.bgmItems = items;
        }
        if (efs!=null) {
            Collections.sort(efs);
            int size = efs.size();
            // On a cover page (type 1) whose cover effect asset exists, one extra slot is appended
            // for it, last. Nothing is appended when the page has no effect list.
            if (pageType == 1 && AssetsUtils.isFileExist(LocalBookDataHelper.SYS_BR_EF_COVER.getUrl()))
                size++;
            // Example: a cover page with 2 effects and the cover asset present gets 3 slots,
            // filled as effect 0, effect 1, then the cover effect.
            items = new AudioItem[size];
            for (int i = 0; i < efs.size(); i++) {
                items[i] = makeEffectAudioItem(efs.get(i), getAudioUrlByMode(mode, efs.get(i)),srcType);
            }
            if (pageType == 1 && AssetsUtils.isFileExist(LocalBookDataHelper.SYS_BR_EF_COVER.getUrl()))
                items[size - 1] = LocalBookDataHelper.SYS_BR_EF_COVER;
            cmd.effectItems = items;
        }
        if (vs!=null) {
            Collections.sort(vs);
            items = new AudioItem[vs.size()];
            for (int i = 0; i < vs.size(); i++) {
                items[i] =  makeVoiceAudioItem(vs.get(i), getAudioUrlByMode(mode, vs.get(i)), srcType, pageId);
            }
            cmd.voiceItems = items;
        }
        return cmd;
    }
}
