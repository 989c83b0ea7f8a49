package com.dravaren.vtbrsdk.listener;

import com.dravaren.basesdk.service.base.book.FramesBean;

import java.util.List;

/**
 * Callbacks for loading online finger-reading data. Only onHandleFingerFrameDataToFaFrameData has
 * a default body, so implementers must supply the other four.
 */
public interface IOnlineFingerDataListener {

    /***
     * 加载在线指读数据开始通知
     */
    void onLoadOnlineFingerStart();

    /***
     * 加载在线指读数据失败通知
     * @param errorCode
     * @param response
     */
    void onLoadOnlineFingerFail(int errorCode, String response);

    /***
     * 加载在线指读数据成功
     */
    void onLoadOnlineFingerSuccess();


    /***
     * 指读解析结果
     * @param pageId
     * @param fingerFrameList
     * @param frameList
     */
    default void onHandleFingerFrameDataToFaFrameData(int pageId, List<FramesBean> fingerFrameList, List<FramesBean> frameList) {
    }


    /***
     * 指读结果
     * @param pageId
     * @param frameList
     */
    void onFrameData(int pageId, List<FramesBean> frameList);
}
