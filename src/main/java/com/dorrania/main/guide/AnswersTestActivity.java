/*
 * Runs a short voiced quiz screen. Two questions are built in memory and shown one at a time, with
 * their options in a list or a two-column grid; the user answers by tapping options and
 * confirming. Each question starts by fetching and playing its title clip. When a clip ends, the
 * player callback either plays the next option's tip clip or, once the question is committed,
 * loads the next question after a delay or finishes the screen after the last one. Single-choice
 * answers are graded locally and multi-choice answers from a server reply, and both mark options
 * by scaling their option type. mCurrentPostion, mIsCommit and the auto-play index are shared by
 * the click handlers, the grading code and the player callback, and they decide which taps and
 * clip ends take effect.
 */
package com.dorrania.main.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.R;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.custom.CommonMultiItemQuickRefreshView;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.MD5Util;
import com.dorrania.common.utils.MusicMediaPlayerUtil;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common.utils.VoiceCacheUtil;
import com.dorrania.common.widget.TagTextView;
import com.dorrania.common_res.widget.PublicAppToolbar;
import com.dorrania.main.adapter.BaseAnswerAdapter;
import com.dorrania.main.bean.AnswerBean;
import com.dorrania.main.bean.SubmitAnswerReq;
import com.dorrania.main.http.MainHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import message.MessageUpdateHome;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own item and child-click listener for each adapter built in initRcv. Item taps
 * select answers, and taps on an option's select button play that option's tip clip.
 */
public class AnswersTestActivity extends AbsActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private PublicAppToolbar mPublicAppToolBar;
    private ProgressBar mPbExperience;
    private ImageView mIvBtnNext;
    private RelativeLayout mRlBtnSpeek;
    private TagTextView mTvQuestion;
    private RoundedImageView mIvQuestion;
    private CommonMultiItemQuickRefreshView mRefreshView;
    private TextView mTvProgress;
    private TextView mTvBtnSure;
    private RelativeLayout mRlContainer;
    private TextView mTvBg;
    private LinearLayout mLlProgress;
    private ImageView mIvGiftView;
    private PopupWindow mDialogVoiceGif;
    private PopupWindow mDialogSelectAnswerGif;
    private int mAnswerType;

    private String mBookId;
    /**
     * The book id and type travel as extras under Constants.BOOK_ID and Constants.TYPE, the same
     * keys initData reads back.
     */
    public static void start(Context context, String bookId, int type) {
        Intent intent = new Intent(context, AnswersTestActivity.class);
        intent.putExtra(Constants.BOOK_ID, bookId);
        intent.putExtra(Constants.TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        // As with any Bundle, a missing TYPE extra reads as 0 and a missing BOOK_ID extra reads as
        // null.
        mAnswerType = bundle.getInt(Constants.TYPE);
        mBookId = bundle.getString(Constants.BOOK_ID);
    }

    @Override
    public int bindLayoutId() {
        return com.dorrania.main.R.layout.activity_answers;
    }

    @Override
    public void initView() {
        mPublicAppToolBar = findViewById(com.dorrania.main.R.id.public_app_tool_bar);
        // The status bar is made transparent, so the margin work below moves the content down by
        // the status bar height.
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));

        mPbExperience = findViewById(com.dorrania.main.R.id.pb_experience);
        mIvBtnNext = findViewById(com.dorrania.main.R.id.iv_btn_next);
        mRlBtnSpeek = findViewById(com.dorrania.main.R.id.rl_btn_speek);
        mTvQuestion = findViewById(com.dorrania.main.R.id.tv_question);
        mIvQuestion = findViewById(com.dorrania.main.R.id.iv_question);
        mRefreshView = findViewById(com.dorrania.main.R.id.refreshLayout);
        mTvProgress = findViewById(com.dorrania.main.R.id.tv_progress);
        mTvBtnSure = findViewById(com.dorrania.main.R.id.tv_btn_sure);
        mRlContainer = findViewById(com.dorrania.main.R.id.rl_container);
        mTvBg = findViewById(com.dorrania.main.R.id.tv_bg);
        mLlProgress = findViewById(com.dorrania.main.R.id.ll_progress);
        mIvGiftView = findViewById(com.dorrania.main.R.id.iv_gift_view);

        applyClickListener(mIvBtnNext, mTvBtnSure);
        applyClickListenerNoScale(mTvBg, mRlBtnSpeek);

        // The container's top margin grows by the status bar height plus 15dp. The toolbar then
        // copies the container's updated margins and adds 5dp on top. For example, an original top
        // margin T gives the container T + bar + 15dp and the toolbar T + bar + 20dp.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mRlContainer.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, mlp.topMargin + BarUtils.getStatusBarHeight() + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), mlp.rightMargin, mlp.bottomMargin);
        ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) mPublicAppToolBar.getLayoutParams();
        mlp2.setMargins(mlp.leftMargin, mlp.topMargin + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_5), mlp.rightMargin, mlp.bottomMargin);
        // Built once and passed to every VoiceCacheUtil.getFile call. A null file plays nothing,
        // so no end-of-voice callback fires for that clip and nothing advances from it.
        mDownloadVoiceCallback = new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                if (file != null) {
                    playVoice(file);
                }
            }
        };
    }


    /**
     * Notifies listeners at once but finishes only after DELTE_TIME, so the toast is on screen
     * before the screen closes. The finish goes through mHandler, so onDestroy drops it if the
     * screen is already gone.
     */
    private void answerOver() {
        ToastUtil.show("已经是最后一题了,即将返回");
        sendUpdataEvent();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DELTE_TIME);
    }

    /** The next question, or the end once the last one is answered. */
    private void nextOrOver() {
        // Used where no clip will end to drive the advance. A commit has already moved the
        // position past the answered question, so a position equal to the size means the quiz is
        // done.
        if (mCurrentPostion < mAnswerBeans.size()) {
            getAnswerDetails(mCurrentPostion);
        } else {
            answerOver();
        }
    }


    @Override
    public void doBusiness() {
        // Loads the questions 600 ms after startup through the shared handler, so onDestroy's
        // cleanup also drops this load if it is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAnswer();
            }
        }, 600);

    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        // Every click first dismisses the voice popup, whose dismiss listener restores the
        // highlighted backgrounds, and then stops option auto-play. The clip that is playing is
        // not stopped here, so its end callback still runs.
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        closeAutoPlaying();
        if (id == com.dorrania.main.R.id.iv_btn_next) {
            // Stays disabled until showCurrentAnswer re-enables it, so repeated taps during the
            // delay cannot queue extra loads.
            mIvBtnNext.setEnabled(false);
            // A commit has already advanced the position, so only an unanswered question is
            // skipped by the increment here.
            if (!mIsCommit) {
                mCurrentPostion++;
            }
            if (mCurrentPostion < mAnswerBeans.size()) {
                mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
            } else {
                // Clamps back to the last index. For example, with 2 questions, leaving index 1
                // gives 2, which is reset to 1 before the end sequence starts.
                mCurrentPostion = mAnswerBeans.size() - 1;
                answerOver();
            }

        } else if (id == com.dorrania.main.R.id.rl_btn_speek) {
            // After the last commit the position equals the size, and this guard keeps the title
            // replay from reading past the list.
            if (mCurrentPostion < mAnswerBeans.size()) {
                showTitileVoice();
            }

        } else if (id == com.dorrania.main.R.id.tv_btn_sure) {
            // Disabled at once to block a second submit. Each rejected case below re-enables it,
            // and showCurrentAnswer re-enables it for the next question.
            mTvBtnSure.setEnabled(false);
            if (mCurrentType == 1) {
                if (mSingleAnswer == -1)
                {
                    ToastUtil.show("你还没有选择答案哦！");
                    mTvBtnSure.setEnabled(true);
                } else {
                    doCommitAnswer(mSingleAnswer);
                }
            }
            else if (mCurrentType == 2) {
                // Zero picks and one pick are each rejected with their own toast. Two or more
                // picks are joined with a trailing comma, so picks A and C give "A,C,", which
                // doCommitMoreAnswer trims before sending.
                if (mMoreAnswer.size() == 0) {
                    ToastUtil.show("你还没有选择答案哦！");
                    mTvBtnSure.setEnabled(true);
                }
                if (mMoreAnswer.size() == 1) {
                    ToastUtil.show("这是一道多选题哦！再思考一下");
                    mTvBtnSure.setEnabled(true);
                }
                else if (mMoreAnswer.size() > 1)
                {
                    StringBuilder answer = new StringBuilder();
                    for (String s : mMoreAnswer) {
                        answer.append(s + ",");
                    }
                    doCommitMoreAnswer(answer.toString());
                }
            }

        }
    }

    /**
     * Breaks the chain in onEndVoice that steps through option tips. The index goes back to -1 so
     * that a later openAutoPlaying starts again from option 0.
     */
    private void closeAutoPlaying() {
        mIsAutoPlaying = false;
        mAutoPlayingPosition = -1;
    }

    /**
     * Called for each new question. After the title clip ends, onEndVoice raises the index from -1
     * to 0 and plays option 0's tip first.
     */
    private void openAutoPlaying() {
        mIsAutoPlaying = true;
        mAutoPlayingPosition = -1;
    }

    /**
     * Holds all questions. Its option objects are the same objects held in mAnswerOptions, so
     * selection and marking changes made through this list show up in the adapter.
     */
    private List<AnswerBean> mAnswerBeans = new ArrayList<>();
    private BaseAnswerAdapter mAdapter;
    /**
     * The adapter's backing list for the question on screen. showCurrentAnswer keeps the same list
     * instance and only clears and refills it.
     */
    private List<AnswerBean.OptionsDTO> mAnswerOptions = new ArrayList<>();
    /**
     * Index of the question on screen until a commit moves it one past. It can equal the list size
     * after the last commit, and the click handlers check for that.
     */
    private int mCurrentPostion = 0;
    /**
     * Set true when a clip ends and false when the player prepares the next clip.
     */
    private boolean mIsVoiceFinish = false;
    /**
     * True from a completed grade until getAnswerDetails shows the next question. While it is
     * true, option taps are ignored and the end of a clip advances the quiz.
     */
    private boolean mIsCommit = false;
    /**
     * Answer type of the question on screen. The confirm button acts only on 1 (single choice) and
     * 2 (multi choice).
     */
    private int mCurrentType;
    /**
     * Labels of the picked options in tap order, used only for a multi-choice question.
     */
    private List<String> mMoreAnswer = new ArrayList<>();
    /**
     * Index of the picked option for a single-choice question, or -1 when none is picked.
     */
    private int mSingleAnswer = -1;

    /**
     * Builds two fixed questions without any request. The first is a single-choice text list and
     * the second a single-choice image grid, each with four options that carry a tip clip, an
     * error clip, and text or an image. mBookId and mAnswerType are not read here.
     */
    private void getAnswer() {
        mAnswerBeans = new ArrayList<>();
        AnswerBean answerBean = new AnswerBean();
        AnswerBean answerBean2 = new AnswerBean();
        answerBean.setTitle("不开心的时候，我们去选择一些不会伤害自己，也不会伤害其他人的方法，才是正确的处理不开心的方法，选出下面你觉得不对的做法吧!");
        answerBean.setTitleAudio("https://audio-test.example/nls_audio/product/book/generateVoice/a8296dd09b474ef7ab12f8e9510a7a3a.wav");
        answerBean.setAnswerType(1);
        answerBean.setOptionsType(1);
        List<AnswerBean.OptionsDTO> textOptions = new ArrayList<>();
        answerBean2.setTitle("让我们认识一下不开心吧，下面的不同的小朋友的表情你觉得哪个是不开心，选出他吧！点击图片可以互动哦");
        answerBean2.setTitleAudio("https://audio-test.example/nls_audio/product/book/generateVoice/1f5e3bc2a86d47b48ff8dc6ae1cc7de8.wav");
        answerBean2.setAnswerType(1);
        answerBean2.setOptionsType(2);
        List<AnswerBean.OptionsDTO> imageOptions = new ArrayList<>();

        AnswerBean.OptionsDTO option1 = new AnswerBean.OptionsDTO();
        AnswerBean.OptionsDTO option2 = new AnswerBean.OptionsDTO();
        AnswerBean.OptionsDTO option3 = new AnswerBean.OptionsDTO();
        AnswerBean.OptionsDTO option4 = new AnswerBean.OptionsDTO();

        option1.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/322351c6b8d6486cbbefc4f463c4119e.wav");
        option2.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/7f8d6133a84c4cff949d952508bfc15d.wav");
        option3.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/fad9e4cc9bd84ddc919105f81388cd64.wav");
        option4.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/3a2ca787ba18414da81c44dda4c4177b.wav");

        option1.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/06ace54fb03348a8ba687c4d1ca3dc8d.wav");
        option2.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/f128bf5f8a6b414cb4f9953e46087f7a.wav");
        option3.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/f128bf5f8a6b414cb4f9953e46087f7a.wav");
        option4.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/f128bf5f8a6b414cb4f9953e46087f7a.wav");

        option1.setOptionValue("摔自己的玩具，搞一些小破坏");
        option2.setOptionValue("听一会故事，看一会书，让自己尽量不去想它");
        option3.setOptionValue("和爸爸妈妈讲一下自己为什么不开心");
        option4.setOptionValue("出去玩，让自己重新开心起来");
        option1.setOptionType(1);
        option2.setOptionType(1);
        option3.setOptionType(1);
        option4.setOptionType(1);
        textOptions.add(option1);
        textOptions.add(option2);
        textOptions.add(option3);
        textOptions.add(option4);
        answerBean.setOptions(textOptions);

        AnswerBean.OptionsDTO option5 = new AnswerBean.OptionsDTO();
        AnswerBean.OptionsDTO option6 = new AnswerBean.OptionsDTO();
        AnswerBean.OptionsDTO option7 = new AnswerBean.OptionsDTO();
        AnswerBean.OptionsDTO option8 = new AnswerBean.OptionsDTO();
        option5.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/9a7fb812907442088f6ed649da0560a1.wav");
        option6.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/140933c4d5ae496cab52e00302dc2ebb.wav");
        option7.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/83d84b7e65dc4e7bad7338a9d6b3ad58.wav");
        option8.setOptionErrorTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/f128bf5f8a6b414cb4f9953e46087f7a.wav");
        option5.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/72582556b1524efcbf48aa9d37f4a9e9.wav");
        option6.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/e99eedf5c3664a4c96baf5da7da89617.wav");
        option7.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/3b010d3634d54a0bb2fe55032995194f.wav");
        option8.setOptionTipsAudio("https://audio-test.example/nls_audio/product/book/generateVoice/9198a20a86ce4ded8458a07952ac9a34.wav");
        option5.setmImgRes(com.dorrania.main.R.mipmap.main_icon_fennu);
        option6.setmImgRes(com.dorrania.main.R.mipmap.main_icon_happy);
        option7.setmImgRes(com.dorrania.main.R.mipmap.main_icon_no_happy);
        option8.setmImgRes(com.dorrania.main.R.mipmap.main_icon_haipa);
        option5.setOptionType(2);
        option6.setOptionType(2);
        option7.setOptionType(2);
        option8.setOptionType(2);
        imageOptions.add(option5);
        imageOptions.add(option6);
        imageOptions.add(option7);
        imageOptions.add(option8);
        answerBean2.setOptions(imageOptions);
        mAnswerBeans.add(answerBean);
        mAnswerBeans.add(answerBean2);
        // The bar's maximum equals the question count, so position + 1 in showCurrentAnswer fills
        // the bar on the last question.
        mPbExperience.setMax(mAnswerBeans.size());
        getAnswerDetails(mCurrentPostion);
    }

    private void getAnswerDetails(int position)
    {
        // Clearing the flag reopens option taps. It also means the end of the title clip starts
        // auto-play instead of advancing to another question.
        mIsCommit = false;
        showCurrentAnswer(position);
    }

    private void showCurrentAnswer(int position) {
        // Resets the per-question state before showing anything: both pick holders are cleared,
        // both buttons re-enabled, both popups dismissed and auto-play rearmed, so nothing from
        // the previous question carries over.
        List<String> tags = new ArrayList<>();
        if (mMoreAnswer != null) {
            mMoreAnswer.clear();
        }
        mSingleAnswer = -1;
        mIvBtnNext.setEnabled(true);
        mTvBtnSure.setEnabled(true);
        if (mDialogSelectAnswerGif != null) {
            mDialogSelectAnswerGif.dismiss();
        }
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        openAutoPlaying();
        // Type 1 gets the single-choice tag and any other type gets the multi-choice tag.
        mCurrentType = mAnswerBeans.get(position).getAnswerType();
        if (mCurrentType == 1) {
            tags.add("单选");
        }
        else
        {
            tags.add("多选");
        }
        mTvQuestion.setContentAndTag(mAnswerBeans.get(position).getTitle(), tags);
        mPbExperience.setProgress(position + 1);
        // Shown 1-based.
        mTvProgress.setText((position + 1) + "/" + mAnswerBeans.size());
        // Plays the title clip for mCurrentPostion rather than for the position argument. Every
        // caller passes mCurrentPostion, so the two match.
        showTitileVoice();
        if (!TextUtils.isEmpty(mAnswerBeans.get(position).getTitleImage()))
        {
            mIvQuestion.setVisibility(View.VISIBLE);
            ImgLoader.displayDrawable(mContext, mAnswerBeans.get(position).getTitleImage(), new ImgLoader.DrawableCallback() {
                @Override
                public void onLoadSuccess(Drawable resource) {
                    ViewGroup.LayoutParams lp = mIvQuestion.getLayoutParams();
                    float width = resource.getIntrinsicWidth();
                    float height = resource.getIntrinsicHeight();
                    // For example, a 480 by 240 image gives ratio 2, so it is shown 240dp wide and
                    // 120dp tall. A 100 by 800 image gives 0.125, so it is 240dp tall and 30dp
                    // wide, raised to the 60dp floor.
                    float ratio = width / height;
                    // The longer side is fixed at 240dp and the shorter side is scaled by the
                    // aspect ratio.
                    if (width == height) {
                        lp.height = DpUtil.dp2px(240);
                        lp.width = DpUtil.dp2px(240);
                    } else if (width > height) {
                        lp.width = DpUtil.dp2px(240);
                        lp.height = (int) (DpUtil.dp2px(240) / ratio);
                    } else if (width < height) {
                        lp.height = DpUtil.dp2px(240);
                        // A tall image gets a minimum width of 60dp.
                        lp.width = (int) (DpUtil.dp2px(240) * ratio) < DpUtil.dp2px(60) ? DpUtil.dp2px(60) : (int) (DpUtil.dp2px(240) * ratio);
                    }
                    mIvQuestion.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
        else
        {
            mIvQuestion.setVisibility(View.GONE);
        }
        if (mAnswerOptions != null)
        {
            mAnswerOptions.clear();
        }
        // The list is refilled with the question's option objects rather than copies, and the
        // adapter created in initRcv reads from this list.
        mAnswerOptions.addAll(mAnswerBeans.get(position).getOptions());

        // A new adapter is created for every question, so the listeners must be set again each
        // time, which initRcv does.
        initRcv(position);
    }

    /**
     * When the question has no title audio, only the no-voice icon is shown. No clip plays, so no
     * end callback starts option auto-play for that question.
     */
    private void showTitileVoice() {
        if (!TextUtils.isEmpty(mAnswerBeans.get(mCurrentPostion).getTitleAudio()))
        {
            mIvGiftView.setImageResource(com.dorrania.main.R.mipmap.main_ic_voice);
            showVoice(mAnswerBeans.get(mCurrentPostion).getTitleAudio());
            // Highlights the speak button as the popup's background and lays the voice animation
            // over the speaker icon. Both are undone when that popup is dismissed.
            showDialogVoiceGif(mIvGiftView, mRlBtnSpeek, null, 0);
        }
        else
        {
            mIvGiftView.setImageResource(com.dorrania.main.R.mipmap.main_ic_voice_no);
        }
    }

    /**
     * Stops the current clip and clears the speak button highlight before fetching the new clip.
     * The clip is looked up by the MD5 of its URL and reaches playVoice through
     * mDownloadVoiceCallback.
     */
    private void showVoice(String titleAudio) {
        if (mMusicMediaPlayerUtil != null)
        {
            mMusicMediaPlayerUtil.stopPlay();
            mRlBtnSpeek.setBackgroundResource(0);
        }
        VoiceCacheUtil.getFile(MD5Util.getMD5(titleAudio), titleAudio, mDownloadVoiceCallback);
    }

    /**
     * Options type 1 gets a single-column list and any other type a two-column grid. Refresh and
     * load-more are turned off because the option list is fixed.
     */
    private void initRcv(int position) {
        if (mAnswerBeans.get(position).getOptionsType() == 1) {
            mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            mRefreshView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        mAdapter = new BaseAnswerAdapter(mContext, mAnswerOptions);
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.hidLoading();
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 提交答案
     *
     * @param paperId  选题ID
     * @param answerId 答案ID,答案字母使用逗号连接
     */
    private void sumbmitAnswer(String paperId, String answerId, HttpCallback callback) {
        // The first argument, the question id, goes into the request's answerId field, and the
        // joined labels go into choice. The baby id comes from the app config singleton.
        SubmitAnswerReq submitAnswerReq = new SubmitAnswerReq();
        submitAnswerReq.setAnswerId(paperId);
        submitAnswerReq.setChoice(answerId);
        submitAnswerReq.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        MainHttpUtils.submitAnswer(submitAnswerReq, callback);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps after a commit and once the position has run past the last question.
        // onEndVoice also calls this method to play the next option's tip during auto-play.
        if (mIsCommit) {
            return;
        }
        if (mCurrentPostion >= mAnswerBeans.size())
        {
            return;
        }
        // Only the select button reacts. List options pass type 0 to the popup, which highlights
        // both the item container and the button; grid options pass type 1, which highlights only
        // the button.
        if (view.getId() == com.dorrania.main.R.id.rl_btn_select) {
            String optionTipsAudio = mAnswerBeans.get(mCurrentPostion).getOptions().get(position).getOptionTipsAudio();
            if (!TextUtils.isEmpty(optionTipsAudio))
            {
                showVoice(optionTipsAudio);
                showDialogVoiceGif(view.findViewById(com.dorrania.main.R.id.iv_select), adapter.getViewByPosition(position, com.dorrania.main.R.id.rl_container), view.findViewById(com.dorrania.main.R.id.rl_btn_select), mAnswerBeans.get(mCurrentPostion).getOptionsType() == 1 ? 0: 1);
            }
        }
    }

    /**
     * The picked state is stored on the shared option objects and shown by refreshing the whole
     * adapter. Picking an option also dismisses any select overlay.
     */
    private void doSelec(View view, int position) {
        if (mCurrentType == 1) {
            if (mDialogSelectAnswerGif != null) {
                mDialogSelectAnswerGif.dismiss();
            }
            // Single choice keeps at most one pick. For example, with option 1 picked, tapping
            // option 3 picks 3, clears 1 and sets mSingleAnswer to 3; tapping 3 again clears it
            // and sets -1.
            if (!mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(true);
                if (mSingleAnswer != -1 && mSingleAnswer != position) {
                    mAnswerBeans.get(mCurrentPostion).getOptions().get(mSingleAnswer).setSelect(false);
                }
                mSingleAnswer = position;
            }
            else if (mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(false);
                mSingleAnswer = -1;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (mDialogSelectAnswerGif != null) {
                mDialogSelectAnswerGif.dismiss();
            }
            // Multi choice toggles each option on its own and adds or removes its label in
            // mMoreAnswer. Removal uses object equality, so only the first matching label is
            // removed.
            if (!mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(true);
                mMoreAnswer.add(mAnswerBeans.get(mCurrentPostion).getOptions().get(position).getOptionLabel());
            }
            else if (mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(false);
                mMoreAnswer.remove(mAnswerBeans.get(mCurrentPostion).getOptions().get(position).getOptionLabel());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mIsCommit) {
            return;
        }
        if (mCurrentPostion >= mAnswerBeans.size())
        {
            return;
        }
        doSelec(view, position);
    }

    private void doCommitAnswer(int position) {
        List<AnswerBean.OptionsDTO> options = mAnswerBeans.get(mCurrentPostion).getOptions();
        // Grading for single-choice questions happens locally, with no server call. The correct
        // option is fixed by options type: index 0 for the text list (type 1) and index 2 for the
        // image grid (type 2). position is the index of the selected option.
        boolean isRight = (mAnswerBeans.get(mCurrentPostion).getOptionsType() == 1 && position == 0) || (mAnswerBeans.get(mCurrentPostion).getOptionsType() == 2 && position == 2);
        for (int i = 0; i < options.size(); i++)
        {
            // Options are marked by scaling their type: ×10 for the correct one and ×100 for the
            // The < 10 check means an option that is already marked is never scaled a second time.
            if (options.get(i).getOptionType() < 10) {
                // For example, in the text list option 0 goes from type 1 to 10 and the others to
                // 100; in the grid option 2 goes from type 2 to 20 and the others to 200.
                if ((mAnswerBeans.get(mCurrentPostion).getOptionsType() == 1 && i == 0) || (mAnswerBeans.get(mCurrentPostion).getOptionsType() == 2 && i == 2)) {
                    mAnswerBeans.get(mCurrentPostion).getOptions().get(i).setOptionType(options.get(i).getOptionType() * 10);
                } else {
                    mAnswerBeans.get(mCurrentPostion).getOptions().get(i).setOptionType(options.get(i).getOptionType() * 100);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // The commit moves the position past this question at once, while options still points to
        // the graded question. The next question loads when the feedback clip ends, or when next
        // is tapped.
        mIsCommit = true;
        mCurrentPostion++;
        if (isRight) {
            // If the picked option has no error-tip clip, nothing plays, so no clip end advances
            // the quiz and it waits for the next button.
            if (!TextUtils.isEmpty(options.get(position).getOptionErrorTipsAudio()))
            {
                showVoice(options.get(position).getOptionErrorTipsAudio());
            }
            ToastUtil.show(com.dorrania.main.R.string.main_answer_right_tip);
        } else {
            if (!TextUtils.isEmpty(options.get(position).getOptionErrorTipsAudio()))
            {
                showVoice(options.get(position).getOptionErrorTipsAudio());
            }
            ToastUtil.show(com.dorrania.main.R.string.main_answer_wrong_tip);
        }
    }

    /**
     * options and answerBean are captured before the request because the success path increments
     * mCurrentPostion. After that increment, get(mCurrentPostion) would name the next question.
     */
    private void doCommitMoreAnswer(String answer) {
        List<AnswerBean.OptionsDTO> options = mAnswerBeans.get(mCurrentPostion).getOptions();
        AnswerBean answerBean = mAnswerBeans.get(mCurrentPostion);
        // Drops the trailing comma, so "A,C," becomes "A,C". The caller only gets here with two or
        // more labels, so the string is never empty.
        sumbmitAnswer(mAnswerBeans.get(mCurrentPostion).getId(), answer.substring(0, answer.length() - 1), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                try {
                    // The info payload is read as JSON with a boolean okStatus and a string
                    // correctAnswer. A missing key throws JSONException and lands in the catch
                    // below.
                    JSONObject object = new JSONObject(info);
                    boolean okStatus = object.getBoolean("okStatus");
                    String correctAnswer = object.getString("correctAnswer");
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).getOptionType() < 10) {
                            // Labels are matched as substrings of correctAnswer. For example, with
                            // "A,C", options A and C are scaled by 10 and option B by 100.
                            if (correctAnswer.contains(options.get(i).getOptionLabel())) {
                                mAnswerBeans.get(mCurrentPostion).getOptions().get(i).setOptionType(options.get(i).getOptionType() * 10);
                            } else {
                                mAnswerBeans.get(mCurrentPostion).getOptions().get(i).setOptionType(options.get(i).getOptionType() * 100);
                            }
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    mIsCommit = true;
                    mCurrentPostion++;
                    if (okStatus) {
                        // A correct answer plays a fixed clip, and the end of that clip advances
                        // the quiz through onEndVoice.
                        showVoice("https://audio.example/resources/app/audio/answerCorrectTipAudio.wav");
                        ToastUtil.show(com.dorrania.main.R.string.main_answer_right_tip);
                    } else {
                        if (!TextUtils.isEmpty(answerBean.getMultipleErrorTipsAudio()))
                        {
                            showVoice(answerBean.getMultipleErrorTipsAudio());
                        }
                        else
                        {
                            // With no error audio there is no end-of-voice callback to advance, so
                            // the next question is scheduled directly, or the end after the last.
                            mHandler.postDelayed(AnswersTestActivity.this::nextOrOver, DELTE_TIME);
                        }
                        ToastUtil.show(com.dorrania.main.R.string.main_answer_wrong_tip);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed leaves the question uncommitted and the
                    // position unchanged, and it can be submitted again.
                    e.printStackTrace();
                    mTvBtnSure.setEnabled(true);
                }

            }

            @Override
            public void onError() {
                // Reopens the question for another submit. The position was not advanced on this
                // path, so the same question is still current.
                super.onError();
                mIsCommit = false;
                mTvBtnSure.setEnabled(true);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * Built in initView and reused for every clip fetch.
     */
    private CommonCallback<File> mDownloadVoiceCallback;

    /**
     * Created lazily on the first clip and reused after that. showVoice stops it before each new
     * fetch.
     */
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    /**
     * The listener is attached only when the player is first created. Its callbacks therefore read
     * the activity's fields at the moment each clip ends, not values captured per clip.
     */
    private void playVoice(File file) {
        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
            mMusicMediaPlayerUtil.setOnVoiceInterface(new MusicMediaPlayerUtil.onVoiceInterface() {
                @Override
                public void onEndVoice() {
                    // Dismissing the voice popup here also restores the backgrounds it
                    // highlighted.
                    mIsVoiceFinish = true;
                    if (mDialogVoiceGif != null) {
                        mDialogVoiceGif.dismiss();
                    }
                    // After a commit, the end of the feedback clip moves on: to the next question
                    // after DELTE_TIME, or to the end once the position has passed the last
                    // question.
                    if (mIsCommit) {
                        if (mCurrentPostion < mAnswerBeans.size()) {
                            mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
                        } else {
                            answerOver();
                        }
                    }
                    // With 4 options the index runs -1, 0, 1, 2, 3, and each clip end plays the
                    // next option's tip through onItemChildClick. After option 3 ends, 3 < 3 fails
                    // and the chain stops. An option without a tip clip plays nothing, which also
                    // ends the chain.
                    if (mIsAutoPlaying && mAutoPlayingPosition < mAdapter.getItemCount() - 1) {
                        mAutoPlayingPosition++;
                        if (mAdapter != null) {
                            onItemChildClick(mAdapter, mAdapter.getViewByPosition(mAutoPlayingPosition, com.dorrania.main.R.id.rl_btn_select), mAutoPlayingPosition);
                        }
                    }
                }

                @Override
                public void onPrepare() {
                    mIsVoiceFinish = false;
                }
            });
        }
        mMusicMediaPlayerUtil.startPlay(file);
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
        mHandler.removeCallbacksAndMessages(null);
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        if (mDialogSelectAnswerGif != null) {
            mDialogSelectAnswerGif.dismiss();
        }
    }

    /**
     * Delay in milliseconds before each move to the next question and before finishing after the
     * last one.
     */
    private static final int DELTE_TIME = 1000;
    /** Runs the delayed steps; what is still pending when the screen is destroyed is dropped. */
    private final Handler mHandler = new Handler();
    private int mCurrentVoiceType = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendUpdataEvent();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
    }



    /**
     * Auto-play state: whether clip ends should step on to the next option's tip, and the index of
     * the option whose tip was last started this way, -1 before the first.
     */
    private boolean mIsAutoPlaying = true;
    private int mAutoPlayingPosition = -1;

    /**
     * Posts a MessageUpdateHome under the public_home_update id through the base activity's
     * sendMessage.
     */
    private void sendUpdataEvent() {
        sendMessage(com.dorrania.common_res.R.id.public_home_update, new MessageUpdateHome());
    }

    /**
     * Shows a select animation overlay on top of selecView and replaces any earlier overlay. The
     * size and offset depend on type.
     */
    private void showDialogGift(View selecView, int type) {
        if (mDialogSelectAnswerGif != null) {
            mDialogSelectAnswerGif.dismiss();
        }
        int[] location = new int[2];
        selecView.getLocationOnScreen(location);
        L.e("location", "showSendButton x =" + location[0] + "  y = " + location[1]);
        View contentView = LayoutInflater.from(mContext).inflate(com.dorrania.main.R.layout.dialog_select_gif, null);
        GifImageView giftView = contentView.findViewById(com.dorrania.main.R.id.iv_gift_view);
        // A tap on the overlay forwards the click to the view it covers and then closes the
        // overlay.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecView.callOnClick();
                mDialogSelectAnswerGif.dismiss();
            }
        });
        // Type 2 makes the overlay 15dp taller than the view and lifts it by the same total, so
        // its bottom lines up with the view's bottom and it reaches 15dp above the view. Type 1
        // covers the view exactly.
        if (type == 2)
        {
            giftView.setImageResource(com.dorrania.main.R.mipmap.main_answer_select_gif);
            mDialogSelectAnswerGif = new PopupWindow(contentView, selecView.getWidth(), selecView.getHeight() + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), false);
            mDialogSelectAnswerGif.setOutsideTouchable(false);
            mDialogSelectAnswerGif.showAsDropDown(selecView, 0, -selecView.getHeight() - DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), Gravity.BOTTOM);
        }
        else if (type == 1)
        {
            giftView.setImageResource(com.dorrania.main.R.mipmap.main_answer_select_gif_text);
            mDialogSelectAnswerGif = new PopupWindow(contentView, selecView.getWidth(), selecView.getHeight(), false);
            mDialogSelectAnswerGif.setOutsideTouchable(false);
            mDialogSelectAnswerGif.showAsDropDown(selecView, 0, -selecView.getHeight(), Gravity.BOTTOM);
        }

        mDialogSelectAnswerGif.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private PopupWindow mShowGuidPop;
    private List<View> mShowViews = new ArrayList<>();
    private List<String> mDes = new ArrayList<>();
    private int mShowPositon = 0;
    private boolean isGuideShow = false;
    private int[] mDrawables = {R.drawable.common_guide_1_show, R.drawable.common_guide_2, R.drawable.common_guide_3, R.drawable.common_guide_4, R.drawable.common_guide_5, R.drawable.common_guide_6, R.drawable.common_guide_7, R.drawable.common_guide_8};

    /**
     * Highlights bg and btnBg according to type, then shows a voice animation popup over selecView
     * and replaces any earlier one. Type 0 highlights both, type 1 only btnBg with a different
     * drawable, and other types only bg. The dismiss listener undoes the highlights.
     */
    private void showDialogVoiceGif(View selecView, View bg, View btnBg, int type) {
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        if (bg != null && type != 1)
        {
            bg.setBackgroundResource(com.dorrania.main.R.drawable.main_bg_voice_living);
        }
        if (btnBg != null)
        {
            if (type == 0)
            {
                btnBg.setBackgroundResource(com.dorrania.main.R.mipmap.main_bg_single_selec_select);
            }
            else if (type == 1)
            {
                btnBg.setBackgroundResource(com.dorrania.common_res.R.drawable.public_btn_oval_color_primary);
            }
        }
        int[] location = new int[2];
        selecView.getLocationOnScreen(location);
        L.e("location", "showSendButton x =" + location[0] + "  y = " + location[1]);
        View contentView = LayoutInflater.from(mContext).inflate(com.dorrania.main.R.layout.dialog_voice_gif, null);
        GifImageView giftView = contentView.findViewById(com.dorrania.main.R.id.iv_gift_view);
        giftView.setImageResource(com.dorrania.main.R.mipmap.main_gift_voice);
        mDialogVoiceGif = new PopupWindow(contentView, selecView.getWidth(), selecView.getHeight(), false);
        mDialogVoiceGif.setOutsideTouchable(false);
        // Dropping down with a negative offset equal to the view height moves the popup from below
        // the anchor onto it, so it covers the view exactly.
        mDialogVoiceGif.showAsDropDown(selecView, 0, -selecView.getHeight(), Gravity.BOTTOM);
        mDialogVoiceGif.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // bg is cleared for every type, including type 1, where it was never highlighted.
                if (bg != null) {
                    bg.setBackgroundResource(0);
                }
                if (btnBg != null)
                {
                    if (type == 0)
                    {
                        btnBg.setBackgroundResource(com.dorrania.main.R.mipmap.main_bg_single_selec_normal);
                    }
                    else if (type == 1)
                    {
                        btnBg.setBackgroundResource(com.dorrania.main.R.drawable.main_btn_oval_f1);
                    }
                }
            }
        });
    }
}
