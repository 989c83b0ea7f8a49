/*
 * Callback contract through which the recognition flow reports its stages: recognition result,
 * camera frame, book info, page audio and card configuration. Methods returning boolean let the
 * receiver take over. In the presenters and audio helpers shown, a true result skips the default
 * playback or download step that would otherwise follow.
 */
package com.dravaren.vtbrsdk.listener;

import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.vtbrsdk.audio.base.PageAudio;

/**
 * @description 识别过程能力交互
 */

public interface IRecognizeListener {

    /**
     * 当识别成功时通知
     *
     * @return 返回是否由外部接管后续处理，若不接管则处理。
     */
    boolean onRecognizeSuccess(VTBRBookDataModel bookData);

    void onRecognizeFail(int code, int type,String msg);

    void onWillRecognize(byte[] yuvData,int w,int h);
    /**
     * 当获取书本信息成功后触发
     *
     * @return 返回是否由外部接管后续处理
     */
    boolean onGetBookInfoSuccess(BookInfoEntity bookInfoEntity,boolean updateRes);

    /**
     * BookRecognizePresenter forwards the code and message of a failed book-info request here.
     */
    void onGetBookInfoFail(int code, String msg);

    /**
     * 当获取音频准备对象时触发
     *
     * @return 返回是否由外部接管后续处理
     */
    boolean onGetPageAudio(PageAudio data);


    /***
     * 当拍卡后获取卡片配置更新时触发
     * @param cardInfo 卡配置
     * @return 返回是否由外部接管后续处理
     */
    boolean onGetCardInfoSuccess(CardInfoEntity cardInfo, boolean uri);
}
