/*
 * Shows the reading step of the new-user guide for one book, whose id comes in as an intent extra
 * through start and is read back in initData. Each time the screen resumes, and again when the
 * voice button is tapped, the guide audio is requested from VoiceCacheUtil, and one shared
 * callback plays the returned file on a player created on first use. The other two buttons pass
 * the book id to either the guided answering screen or the answer screen and close this one.
 * Pause, stop, destroy and back each pause or stop the player.
 */
package com.dorrania.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrania.common.Constants;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.utils.MD5Util;
import com.dorrania.common.utils.MusicMediaPlayerUtil;
import com.dorrania.common.utils.VoiceCacheUtil;
import com.dorrania.main.utils.SpannableStringUtils;

import java.io.File;

import message.MessageUpdateHome;

/**
 * 新手指引-阅读页
 */
public class GuideReadActivity extends AbsActivity{
    /**
     * Set only from the BOOK_ID extra and passed unchanged to whichever answer screen opens next.
     */
    private String mBookId;
    private RelativeLayout mRlBtnBegin, mRlBtnJump;
    private ImageView mIvBtnVoice;
    private TextView mTvQuestionTitle;
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    private CommonCallback<File> mDownloadVoiceCallback;

    public static void start(Context context,String id){
        Intent intent=new Intent(context,GuideReadActivity.class);
        intent.putExtra(Constants.BOOK_ID,id);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        mBookId = bundle.getString(Constants.BOOK_ID);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_guide_read;
    }

    @Override
    public void initView() {
        mIvBtnVoice = findViewById(R.id.iv_btn_voice);
        mRlBtnBegin = findViewById(R.id.rl_btn_begin);
        mRlBtnJump = findViewById(R.id.rl_btn_jump);
        mTvQuestionTitle = findViewById(R.id.tv_question_title);
        mTvQuestionTitle.setText(SpannableStringUtils.setReadText(mContext));
        applyClickListener(mIvBtnVoice,mRlBtnBegin,mRlBtnJump);

        // Shared by onResume and the voice button so both paths play the same way; a null file is
        // ignored, so a failed fetch plays nothing.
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
    protected void onResume() {
        super.onResume();
        //播放语音引导
        String md5 = MD5Util.getMD5(UrlConstant.BASE_READ_GUIDE_VOICE);
        // The MD5 of the guide URL is passed as the key alongside the URL itself; because this
        // runs on every resume, coming back to the screen plays the guide again.
        VoiceCacheUtil.getFile(md5, UrlConstant.BASE_READ_GUIDE_VOICE, mDownloadVoiceCallback);
    }

    private void playVoice(File file) {
        // The player is created lazily on first playback, which is why every lifecycle method
        // below null-checks it.
        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
        }
        mMusicMediaPlayerUtil.startPlay(file.getAbsolutePath());
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_btn_voice) {//播放引导语音
            // The running playback is stopped before the fetch starts, so the tap restarts the
            // guide rather than layering a second playback.
            if (null!=mMusicMediaPlayerUtil){
                mMusicMediaPlayerUtil.stopPlay();
            }
            String md5 = MD5Util.getMD5(UrlConstant.BASE_READ_GUIDE_VOICE);
            VoiceCacheUtil.getFile(md5, UrlConstant.BASE_READ_GUIDE_VOICE, mDownloadVoiceCallback);

        } else if (i == R.id.rl_btn_begin) {//立即开始阅读
            // finish takes this guide step off the back stack, so going back from the next screen
            // does not land here again.
            AnswersGuideActivity.start(mContext,mBookId,0);
            finish();

        } else if (i == R.id.rl_btn_jump) {//跳过阅读直接进行答题
            AnswersActivity.start(mContext,mBookId,1);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onStop only pause; the player is stopped for good in onDestroy or on back.
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.pausePlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The home-update message is sent only when leaving by back, not when a button leads on to
        // answering.
        sendUpdataEvent();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
    }


    private void sendUpdataEvent() {
        sendMessage(com.dorrania.common_res.R.id.public_home_update, new MessageUpdateHome());
    }

}
