/*
 * Public constants holding the remote URLs of the correct-answer tip audio and the reading-guide
 * tip audio.
 */
package com.dorrania.main;

public class UrlConstant {

    public static final String BASE_ANSWER_RIGHT_VOICE = "https://assets.example/resources/app/audio/answerCorrectTipAudio.wav";


    // 引导 音频
    public static final String BASE_READ_GUIDE_VOICE = "https://assets.example/resources/app/audio/skipGuideTipAudio.wav";


}
