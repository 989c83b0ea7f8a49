/*
 * Runs a practice screen that steps through a list of guide items, showing each item's reading
 * guidance with a tag, a progress bar and a count, and playing its audio. getAnswer builds the
 * list locally with one item, so the screen reads 1/1. Audio is fetched through VoiceCacheUtil,
 * keyed by the MD5 of the URL, and played by one lazily created MusicMediaPlayerUtil. The next
 * button and the end of playback both move on after a one-second Handler delay. Past the last item
 * the screen finishes and opens AnswersTestActivity with the same book id and type 0, and
 * mCurrentPostion is the index all these paths share.
 */
package com.dorrania.main.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.MD5Util;
import com.dorrania.common.utils.MusicMediaPlayerUtil;
import com.dorrania.common.utils.VoiceCacheUtil;
import com.dorrania.common.widget.TagTextView;
import com.dorrania.common_res.widget.PublicAppToolbar;
import com.dorrania.main.R;
import com.dorrania.main.bean.GuideBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 练习
 */

public class AnswersGuideTestActivity extends AbsActivity {
    /**
     * Delay in milliseconds, as postDelayed takes it, before the next item shows or the next
     * screen opens.
     */
    private static final long DELTE_TIME = 1000;
    private PublicAppToolbar mPublicAppToolBar;
    private RelativeLayout mRlContainer;
    private ProgressBar mPbExperience;
    private ImageView mIvBtnNext;
    private RelativeLayout mRlBtnSpeek;
    private TagTextView mTvQuestion;
    /**
     * Index into mAnswerBeans of the item on screen; both onViewClick and onEndVoice raise it.
     */
    private int mCurrentPostion = 0;
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    private List<GuideBean> mAnswerBeans = new ArrayList<>();
    private TextView mTvProgress;
    private String mBookId;
    private int mAnswerType;
    /**
     * Puts bookId and type under Constants.BOOK_ID and Constants.TYPE, the keys initData reads
     * back.
     */
    public static void start(Context context, String bookId, int type) {
        Intent intent = new Intent(context, AnswersGuideTestActivity.class);
        intent.putExtra(Constants.BOOK_ID, bookId);
        intent.putExtra(Constants.TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getInt gives 0 and getString gives null when the key is missing.
        mAnswerType = bundle.getInt(Constants.TYPE);
        mBookId = bundle.getString(Constants.BOOK_ID);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_guide_answers_test;
    }


    @Override
    public void initView() {
        mPublicAppToolBar = findViewById(R.id.public_app_tool_bar);
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));
        mPbExperience = findViewById(R.id.pb_experience);
        mIvBtnNext = findViewById(R.id.iv_btn_next);
        mRlBtnSpeek = findViewById(R.id.rl_btn_speek);
        mTvQuestion = findViewById(R.id.tv_question);
        mTvProgress = findViewById(R.id.tv_progress);
        mRlContainer = findViewById(R.id.rl_container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRlContainer.getLayoutParams();
        // Pushes the content below the transparent status bar: e.g. a 10 px top margin with a 63
        // px bar and a 45 px offset becomes 118 px.
        params.setMargins(params.leftMargin, params.topMargin + BarUtils.getStatusBarHeight() + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), params.rightMargin, params.bottomMargin);
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) mPublicAppToolBar.getLayoutParams();
        // Built from the container's params, which setMargins has already changed, so the
        // toolbar's top margin is the container's new top plus 5 dp, and its other margins are the
        // container's.
        params1.setMargins(params.leftMargin, params.topMargin + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_5), params.rightMargin, params.bottomMargin);

        applyClickListener(mIvBtnNext, mRlBtnSpeek);

        mDownloadVoiceCallback = new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                // A null file is skipped, so that item plays nothing and only the next button can
                // move on.
                if (file != null) {
                    playVoice(file);
                }
            }
        };

    }

    @Override
    public void doBusiness() {
        getAnswer();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_btn_next) {
            // Disabled at once so taps during the one-second delay cannot skip items;
            // showCurrentAnswer turns it back on.
            mIvBtnNext.setEnabled(false);
            mCurrentPostion++;
            if (mCurrentPostion < mAnswerBeans.size()) {
                mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
            } else {
                // Pulls the index back to the last item so later index reads of mAnswerBeans stay
                // in range.
                mCurrentPostion = mAnswerBeans.size() - 1;
                finish();
                AnswersTestActivity.start(mContext, mBookId, 0);
            }
        } else if (id == R.id.rl_btn_speek) {
            // The bound check keeps the replay inside the list.
            if (mCurrentPostion < mAnswerBeans.size()) {
                showVoice(mAnswerBeans.get(mCurrentPostion).getAudioUrl());
            }
        }
    }


    private void getAnswer() {
        // Replaces the list rather than adding to it, so the progress max matches the items built
        // here: one item gives a max of 1.
        mAnswerBeans = new ArrayList<>();
        GuideBean answerBean = new GuideBean();
        answerBean.setAudioUrl("https://oss-test.example/nls_audio/product/book/generateVoice/adb8b99e2d8c4a3e8842632e33fbda4b.wav");
        answerBean.setReadingGuidance("宝贝，我们每个人都有开心或者不开心的时候，每个人不开心的时候，不开心也是一种很正常的情绪哦！但是我们不开心的时候，一定要选择正确的方法去让自己度过不开心的阶段哦！");
        mAnswerBeans.add(answerBean);
        mPbExperience.setMax(mAnswerBeans.size());
        // The first item shows at once, without the delay later items get.
        getAnswerDetails(mCurrentPostion);

    }

    private void getAnswerDetails(int currentPostion) {
        showCurrentAnswer(currentPostion);
    }

    /**
     * 显示当前题目
     */
    private void showCurrentAnswer(int currentPostion) {
        mIvBtnNext.setEnabled(true);
        List<String> tagsList = new ArrayList<>();
        tagsList.add("导读");
        mTvQuestion.setContentAndTag(mAnswerBeans.get(currentPostion).getReadingGuidance(), tagsList);
        // Progress counts from 1: index 0 of one item gives 1/1 and a full bar.
        mPbExperience.setProgress(currentPostion + 1);
        mTvProgress.setText((currentPostion + 1) + "/" + mAnswerBeans.size());
        // Audio starts as soon as the item shows.
        showVoice(mAnswerBeans.get(currentPostion).getAudioUrl());
    }


    private CommonCallback<File> mDownloadVoiceCallback;
    /** Runs the delayed steps; what is still pending when the screen is destroyed is dropped. */
    private final Handler mHandler = new Handler();

    private void showVoice(String voiceUrl) {
        // Stops the previous item's audio before the new one is fetched, so the two do not play at
        // once.
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
        // The file arrives later in mDownloadVoiceCallback, which starts playback.
        VoiceCacheUtil.getFile(MD5Util.getMD5(voiceUrl), voiceUrl, mDownloadVoiceCallback);
    }

    private void playVoice(File voice) {

        // One player is created on first use and reused; its listener is set only here, so every
        // later startPlay reports to the same handlers.
        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
            mMusicMediaPlayerUtil.setOnVoiceInterface(new MusicMediaPlayerUtil.onVoiceInterface() {
                @Override
                public void onEndVoice() {
                    // The end of the audio advances exactly as the next button does, with the same
                    // delay, and the next button is off meanwhile. Past the last item it opens
                    // AnswersTestActivity with type 0.
                    mIvBtnNext.setEnabled(false);
                    mCurrentPostion++;
                    if (mRlBtnSpeek != null) {
                        // Clears the playing background that onPrepare set.
                        mRlBtnSpeek.setBackgroundResource(0);
                    }
                    if (mCurrentPostion < mAnswerBeans.size()) {
                        mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
                    } else {
                        // Leaving is delayed here as well, unlike the next button, which finishes
                        // at once.
                        mHandler.postDelayed(() -> {
                            finish();
                            AnswersTestActivity.start(mContext, mBookId, 0);
                        }, DELTE_TIME);
                    }
                }

                @Override
                public void onPrepare() {
                    if (mRlBtnSpeek != null) {
                        mRlBtnSpeek.setBackgroundResource(R.drawable.main_bg_voice_living);
                    }

                }
            });
        }
        mMusicMediaPlayerUtil.startPlay(voice);
    }

    @Override
    protected void onPause() {
        // Only pauses, so the same player stays in use for the rest of the screen.
        super.onPause();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the player is released, so a delayed step cannot open the next screen
        // afterward.
        mHandler.removeCallbacksAndMessages(null);
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back stops and destroys the player as onDestroy does; the Handler is cleared only in
        // onDestroy.
        super.onBackPressed();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
    }
}
