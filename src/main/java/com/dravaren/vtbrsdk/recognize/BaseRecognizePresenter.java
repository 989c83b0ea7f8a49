/*
 * Base for recognition presenters: it holds the context, listener, finger-data helper, download
 * checker and the current page id and type, and routes playback to helpers. Page reading audio
 * goes to the IRecognizeTypeAction given through initProtocol, and finger audio goes to a
 * BookFingerAudioWrapper this class owns. Subclasses supply the entity id, entity type, info
 * lookup and finger-data loading. init registers the finger helper as an audio state listener and
 * exit unregisters it, so init should come before finger playback and exit at teardown.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;

/**
 * @description 识别处理基类（该类署于识别逻辑的正向逻辑，比如获取到识别结果这类）
 */

public abstract class BaseRecognizePresenter {

    private BookFingerAudioWrapper mFingerAudioHelper;

    /**
     * Page id and type; subclasses fill them in getID and read them when book info arrives.
     */
    protected int pageId;
    protected int pageType;

    protected ICheckDownloadInfo iCheckDownloadInfo;
    protected Context mContext;
    protected IRecognizeListener mRecognizeListener;
    protected FingerDataHelper mFingerDataHelper;
    private IRecognizeTypeAction action;


    public BaseRecognizePresenter(Context context) {
        this.mContext = context;
        mFingerAudioHelper = new BookFingerAudioWrapper();
    }


    public void setiCheckDownloadInfo(ICheckDownloadInfo d){
        this.iCheckDownloadInfo = d;
    }


    public void registerFingerDataHelp(FingerDataHelper fingerDataHelp) {
        this.mFingerDataHelper = fingerDataHelp;
    }


    public void initProtocol(IRecognizeTypeAction action) {
        this.action = action;
    }


    /**
     * The listener also goes to the finger helper, so it can take over finger page audio too.
     */
    public void setmRecognizeListener(IRecognizeListener listener) {
        mRecognizeListener = listener;
        mFingerAudioHelper.setRecognizeListener(listener);
    }

    /**
     * 播放读物音频
     */
    public void playReadingAudio(int bookId, RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        // action stays null until initProtocol is called; BookRecognizePresenter calls it in its
        // constructor.
        action.playReadingAudio(mContext, bookId, pageBean);
    }


    /***
     * 播放指读音频
     * @param bookId 书籍ID
     * @param frameBeans 帧数据列表
     */
    public void playFingerAudio(int bookId, FramesBean[] frameBeans) {
        // Only the first frame is played; for example, three frames play frames[0]. An empty array
        // plays the no-hot-zone effect, and a null array does nothing.
        if (frameBeans != null && frameBeans.length > 0) {
            mFingerAudioHelper.playBookFingerAudio(mContext, bookId, frameBeans[0]);
        } else if (frameBeans != null) {
            mFingerAudioHelper.playFingerEffect(BookFingerAudioWrapper.TYPE_EFFECT_NONE_HOT_ZONE);
        }
    }


    public void init() {
        mFingerAudioHelper.init();
    }


    public void exit() {
        mFingerAudioHelper.release();
    }



    public abstract int getID(RecognizeEntity.BrsBean.DataBean data);

    public abstract String getEntityType();

    /***
     * 获取本地指读数据
     * @param bookId 书籍ID
     * @param pageId 页面ID
     */
    abstract void loadFingerData(int bookId, int pageId);


    /**
     * 获取实体信息（绘本来说就是书本信息）
     */
    public abstract void getEntityInfo(RecognizeEntity.BrsBean.DataBean.BookBean book, RecognizeEntity.BrsBean.DataBean.PageBean page);


    public abstract void getEntityInfo(String entity);

    public  interface ICheckDownloadInfo {
        void checkDownLoad(int bookId, String url);
    }

    public abstract String getResourceId(RecognizeEntity.BrsBean.DataBean.BookBean book, RecognizeEntity.BrsBean.DataBean.PageBean page);
}
