/*
 * Walks the user through a series of teaching images, each with narration audio, and reports
 * completion when the series ends. mCurrentPostion indexes mDrawables and mVoiceUrl together;
 * doBusiness shows image 0 and starts its audio, and each tap on the image moves on after a
 * one-second delay. An entry of mVoiceClickUrl that is not empty adds a step: the first tap plays
 * that clip, and the clip's end, or another tap, moves on. After the last image it sends
 * userComplete for the current baby, opens AnswersGuideTestActivity with book id "test" and type
 * 0, and finishes.
 */
package com.dorrania.main.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.R;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.MD5Util;
import com.dorrania.common.utils.MusicMediaPlayerUtil;
import com.dorrania.common.utils.VoiceCacheUtil;
import com.dorrania.main.http.MainHttpUtils;

import java.io.File;

/**
 * 引导教学页
 */

public class GuideFollowActivity extends AbsActivity {


    private ImageView mIvImageGuide;
    private RelativeLayout mRlBg;
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    private CommonCallback<File> mDownloadVoiceCallback;
    /**
     * True after onEndVoice and false after onPrepare, for the clip now loaded.
     */
    private boolean mIsVoiceFinish = false;
    private static final long DELTE_TIME = 1000;
    /** Runs the delayed steps; what is still pending when the screen is destroyed is dropped. */
    private final Handler mHandler = new Handler();
    /**
     * True while the current image's extra tap clip is the one loaded; it decides whether a tap
     * plays that clip or moves on, and whether the clip's end moves on.
     */
    private boolean mIsAnswerVoice = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideFollowActivity.class);
        context.startActivity(intent);
    }

    /**
     * Images in display order, listed as shown with guide_3 before guide_2; each index pairs with
     * the same index of mVoiceUrl, and both hold nine entries.
     */
    private int[] mDrawables = {R.drawable.common_guide_0_show, R.drawable.common_guide_1_show, R.drawable.common_guide_3_show, R.drawable.common_guide_2_show,
            R.drawable.common_guide_4_show, R.drawable.common_guide_5_show, R.drawable.common_guide_6_show, R.drawable.common_guide_7_show,
            R.drawable.common_guide_8_show};

    private String[] mVoiceUrl = {
            "https://oss.example/resources/app/teaching_audio/1.wav",
            "https://oss.example/resources/app/teaching_audio/2.wav",
            "https://oss.example/resources/app/teaching_audio/3.wav",
            "https://oss.example/resources/app/teaching_audio/4.wav",
            "https://oss.example/resources/app/teaching_audio/5.wav",
            "https://oss.example/resources/app/teaching_audio/6.wav",
            "https://oss.example/resources/app/teaching_audio/7.wav",
            "https://oss.example/resources/app/teaching_audio/8.wav",
            "https://oss.example/resources/app/teaching_audio/9.wav"
    };

    /**
     * Per-image extra clip played on the first tap; only the last of the nine entries is not
     * empty, so only the final image has the extra step.
     */
    private String[] mVoiceClickUrl = {"", "", "", "", "", "", "", "",
            "https://oss.example/resources/app/teaching_audio/10.wav"};
    private int mCurrentPostion = 0;

    @Override
    public int bindLayoutId() {
        return com.dorrania.main.R.layout.activity_guide_follow;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        mIvImageGuide = findViewById(com.dorrania.main.R.id.iv_image_guide);
        mRlBg = findViewById(com.dorrania.main.R.id.rl_bg);
        applyClickListenerNoScale(mIvImageGuide);
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));
        // Image 0 is set here and again in doBusiness, where its audio also starts.
        ImgLoader.display(mContext, mDrawables[mCurrentPostion], mIvImageGuide);
        mDownloadVoiceCallback = new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                if (file != null) {
                    playVoice(file);
                }
            }
        };
    }

    @Override
    public void doBusiness() {
        ImgLoader.display(mContext, mDrawables[mCurrentPostion], mIvImageGuide);
        showVoice(mVoiceUrl[mCurrentPostion]);
    }

    @Override
    public void onViewClick(View v) {

        if (mIvImageGuide != null) {
            // Taps are blocked until showVoice turns the image back on, so a tap during the
            // one-second wait cannot advance twice.
            mIvImageGuide.setEnabled(false);
        }
        if (!mIsAnswerVoice) {
            // The length check guards the index; at the last image, index 8, the clip entry is
            // present, so the first tap plays it and sets mIsAnswerVoice.
            if (mVoiceClickUrl.length > mCurrentPostion && !TextUtils.isEmpty(mVoiceClickUrl[mCurrentPostion])) {
                mIsAnswerVoice = true;
                showVoice(mVoiceClickUrl[mCurrentPostion]);
            } else {
                showNextPic();
            }
        } else {
            // A tap while the extra clip plays, or after it ends, moves on without waiting for its
            // end.
            showNextPic();
        }

    }

    private void playVoice(File voice) {

        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
            mMusicMediaPlayerUtil.setOnVoiceInterface(new MusicMediaPlayerUtil.onVoiceInterface() {
                @Override
                public void onEndVoice() {
                    mIsVoiceFinish = true;
                    // Only the end of an extra clip moves on; when narration ends, the screen
                    // waits for a tap.
                    if (mIsAnswerVoice) {
                        showNextPic();
                    }
                }

                @Override
                public void onPrepare() {
                    mIsVoiceFinish = false;

                }
            });
        }
        mMusicMediaPlayerUtil.startPlay(voice);
    }


    private void showNextPic() {
        // Raised before the delay, so the delayed step reads the new value: from 0 it shows image
        // 1 with voice 1.
        mCurrentPostion++;
        if (mCurrentPostion < mDrawables.length) {
            mHandler.postDelayed(() -> {
                // Reset when the new image appears, so its first tap checks its own clip entry.
                mIsAnswerVoice = false;
                ImgLoader.display(mContext, mDrawables[mCurrentPostion], mIvImageGuide);
                // Always true here, since the index was raised from at least 0, so every image
                // after the first gets the translucent black backdrop.
                if (mCurrentPostion > 0) {
                    mRlBg.setBackgroundColor(Color.parseColor("#96000000"));
                }
                showVoice(mVoiceUrl[mCurrentPostion]);
            }, DELTE_TIME);

        } else {
            // Past the last image, index 9 of 9, the series ends without a delay.
            jumpOrFinsh();
        }
    }

    private void jumpOrFinsh() {
        // The completion result is ignored; the next screen opens without waiting for it.
        commitTeaching();
        AnswersGuideTestActivity.start(mContext, "test", 0);
        finish();
    }

    private void commitTeaching() {
        MainHttpUtils.userComplete(CommonAppConfig.getInstance().getBabyId(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending image step so it cannot start audio after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
    }

    private void showVoice(String voiceUrl) {
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
        // Turns taps back on for the new clip; the file is fetched by the MD5 of its URL and
        // played in mDownloadVoiceCallback.
        mIvImageGuide.setEnabled(true);

        VoiceCacheUtil.getFile(MD5Util.getMD5(voiceUrl), voiceUrl, mDownloadVoiceCallback);
    }
}
