/*
 * Holds a reading guide's content: a content type, an audio URL, guidance text and image, and a
 * one-line introduction. It has no logic; each field is read and written only through its getter
 * and setter.
 */
package com.dorrania.main.bean;

public class GuideBean {
    /*内容类型*/
    private  int contentType;
    /*音频地址*/
    private String audioUrl;
    /*阅读指导*/
    private  String readingGuidance;
    /*阅读指导图片*/
    private  String readingGuidanceImg;
    /*一句话简介*/
    private String oneSentenceIntroduction;

    /**
     * contentType is a plain int, so it reads 0 when no value was set; the string fields stay null
     * instead.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getReadingGuidance() {
        return readingGuidance;
    }

    public void setReadingGuidance(String readingGuidance) {
        this.readingGuidance = readingGuidance;
    }

    public String getReadingGuidanceImg() {
        return readingGuidanceImg;
    }

    public void setReadingGuidanceImg(String readingGuidanceImg) {
        this.readingGuidanceImg = readingGuidanceImg;
    }

    public String getOneSentenceIntroduction() {
        return oneSentenceIntroduction;
    }

    public void setOneSentenceIntroduction(String oneSentenceIntroduction) {
        this.oneSentenceIntroduction = oneSentenceIntroduction;
    }
}
