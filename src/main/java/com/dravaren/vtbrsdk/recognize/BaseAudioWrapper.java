package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.base.AudioItem;

import java.io.File;

/**
 * 音频处理助手
 */

public abstract class BaseAudioWrapper {

    protected int mBookId;
    protected String mBookResDir;





    /**
     * Voice items get priority 600. The group becomes the item id: the frame id for
     * finger audio and the page id for page audio.
     */
    protected AudioItem makeVoiceAudioItem(VTAudioBean bean, String uri,int srcType,int group) {
        return convertVTAudioBean2Item(bean, uri,srcType,AudioItem.TYPE_VOICE,600,group);
    }

    /**
     * Background music and effects get priority 0 and id 0.
     */
    protected AudioItem makeBgmAudioItem(VTAudioBean bean, String uri,int srcType) {
        return convertVTAudioBean2Item(bean, uri,srcType,AudioItem.TYPE_BGM,0,0);
    }

    protected AudioItem makeEffectAudioItem(VTAudioBean bean, String uri,int srcType) {
        return convertVTAudioBean2Item(bean, uri,srcType,AudioItem.TYPE_EFFECT,0,0);
    }

    /**
     * 根据播放模式获取音频文件url
     * @param mode 播放模式，见{@link PlayMode}
     * @param bean 音频文件对象，见{@link VTAudioBean}
     * @return 在线模式返回文件名，否则返回本地文件路径
     */
    protected String getAudioUrlByMode(int mode, VTAudioBean bean){
        // Any mode but online joins the name to mBookResDir, so mBookResDir must be set first.
        if (mode == PlayMode.MODE_ONLINE){
            return bean.getFileName();
        }else{
            return  getLocalAudioPath(mBookResDir,bean.getFileName());
        }
    }

    public abstract void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType) ;
    public abstract void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean pageBean) ;


    private  String getLocalAudioPath(String rootPath, String audioFileName){
        return rootPath + File.separator + audioFileName;
    }


    /**
     * 将资源对象转成（播放请求对象）
     * @param bean 待转的资源对象
     * @param uri url
     * @param type 播放类型 1 语音，2 背景音，3 音效
     * @return 转成的对象
     */
    private AudioItem convertVTAudioBean2Item(VTAudioBean bean, String uri,int srcType,int type,int priority,int group){
        // Only a loop value of 1 makes the item loop; any other value plays once.
        return new AudioItem.Builder()
                .setLoop(bean.getLoop() == 1)
                .setStartTime(bean.getStartAt())
                .setUrl(uri)
                .setType(type)
                .setSrcType(srcType)
                .setPriority(priority)
                .setId(group)
                .build();
    }




}
