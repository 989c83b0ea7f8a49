/*
 * Recognition presenter for picture books. getID stores the recognized page id and type and
 * returns the book id; getEntityInfo then requests book info, and the callbacks decide what
 * follows. On success, the local finger data for the stored page is loaded and the listener may
 * take over. Otherwise the page audio plays locally when nothing needs updating, or the download
 * checker is asked to fetch the book. Reading audio goes through an online or offline action built
 * around one BookReadingAudioWrapper.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.utils.LogUtils;

/**
 * @description 绘本识别Presenter
 */

public class BookRecognizePresenter extends BaseRecognizePresenter implements BookInfoCallback {

    private static final String TAG = BookRecognizePresenter.class.getSimpleName();
    private BookReadingAudioWrapper mReadingAudioHelper;
    private IRecognizeTypeAction iRecognizeTypeAction;
    public BookRecognizePresenter(Context context) {
        super(context);
        mReadingAudioHelper = new BookReadingAudioWrapper();
        // The play mode at construction fixes the action for this presenter's lifetime.
        if (PlayMode.getPlayMode() == PlayMode.MODE_ONLINE) {
            iRecognizeTypeAction = new OnlineRecognizeAction();
        } else {
            iRecognizeTypeAction = new OfflineRecognizeAction();
        }
        iRecognizeTypeAction.initAudioHelper(mReadingAudioHelper);
        initProtocol(iRecognizeTypeAction);
    }

    @Override
    public void setmRecognizeListener(IRecognizeListener listener) {
        super.setmRecognizeListener(listener);
        // The reading helper keeps its own listener reference, so it is updated along with the
        // base class's.
        mReadingAudioHelper.setRecognizeListener(listener);
    }

    @Override
    public int getID(RecognizeEntity.BrsBean.DataBean data) {
        // Later callbacks read these page fields, so getID must run before getEntityInfo for the
        // right page to be played.
        pageId = data.getPage().getPageId();
        pageType = data.getPage().getType();
        return data.getPage().getBookId();
    }



    @Override
    void loadFingerData(int bookId, int pageId) {
        mFingerDataHelper.loadLocalFingerData(mContext, bookId,pageId);
    }


    @Override
    public String getResourceId(RecognizeEntity.BrsBean.DataBean.BookBean book, RecognizeEntity.BrsBean.DataBean.PageBean page) {
        // Falls back to the numeric book id when there is no book or its security id is null or
        // empty; for example, an empty security id with book id 12 gives "12".
        if(book ==null ||(book.getSecurityId() == null || book.getSecurityId().length() <= 0))
            return String.valueOf(page.getBookId());
        else return book.getSecurityId();
    }

    @Override
    public void getEntityInfo(RecognizeEntity.BrsBean.DataBean.BookBean book, RecognizeEntity.BrsBean.DataBean.PageBean page) {
        VTBaseSDKManager.getInstance().getBookInfo(getResourceId(book, page), this);
    }


    @Override
    public void getEntityInfo(String entityId) {
        VTBaseSDKManager.getInstance().getBookInfo(entityId, this);
    }

    @Override
    public void onGetBookFail(int code, String msg) {
        if (mRecognizeListener != null) {
            mRecognizeListener.onGetBookInfoFail(code, msg);
        }
    }

    @Override
    public void onGetBookSuccess(BookInfoEntity entity) {
        int bookId = entity.getBookId();
        long timestamp = entity.getTimestamp();
        // The result chooses between local playback (false) and download (true) below, and is
        // passed to the listener as updateRes.
        boolean net2Local = LocalBookDataHelper.checkBookAudioResUpdatable(mContext, bookId, timestamp);
        String bookFileUrl = entity.getResourceDownloadURL();
        // Finger data is loaded before the listener is consulted, so it loads even when the
        // listener takes over; it uses the pageId stored by getID.
        mFingerDataHelper.loadLocalFingerData(mContext, bookId,pageId);
        boolean isIntercept = false;
        if (mRecognizeListener != null) {
            isIntercept = mRecognizeListener.onGetBookInfoSuccess(entity, net2Local);
        }
        LogUtils.d(TAG, "isIntercepted=" + isIntercept);

        if (isIntercept) {
            return;
        }
        if (!net2Local) {
            LogUtils.d(TAG, "book[" + bookId + "] don't need download");
            mReadingAudioHelper.playPageReadingAudioLocal(mContext, bookId,pageId,pageType);
        } else {
            // With no download checker set, a book that needs an update plays nothing.
            if (null != iCheckDownloadInfo)
                iCheckDownloadInfo.checkDownLoad(bookId, bookFileUrl);
        }
    }


    @Override
    public String getEntityType() {
        return "BOOK";
    }
}
