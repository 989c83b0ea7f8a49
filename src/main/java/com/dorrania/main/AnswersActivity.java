/*
 * Runs a read-along quiz for one book: getAnswer loads the question list, and
 * getAnswerDetails/showCurrentAnswer show one question at a time with a single- or multiple-choice
 * tag, an optional image, its title audio and its options in a list or a two-column grid. Taps on
 * options change the selection state. The submit button sends the choice, and the reply marks each
 * option right or wrong and advances mCurrentPostion. Playing audio drives the flow: when a clip
 * ends, onEndVoice either moves to the next question after a submission or plays the next option's
 * tip audio while auto-play is on. After the last question a toast is shown and the screen sends a
 * home update message and finishes.
 */
package com.dorrania.main;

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
import android.view.WindowManager;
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
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.custom.CommonMultiItemQuickRefreshView;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.JsonUtil;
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
 * 宝贝答题
 */
public class AnswersActivity extends AbsActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Its maximum is the question count and its progress is the 1-based index of the shown
     * question.
     */
    private ProgressBar mPbExperience;
    private ImageView mIvBtnNext;
    private RelativeLayout mRlBtnSpeek;
    private TagTextView mTvQuestion;
    private CommonMultiItemQuickRefreshView mRefreshView;
    private BaseAnswerAdapter mAdapter;
    private TextView mTvProgress;
    private String mBookId;
    private int mAnswerType;
    private List<AnswerBean> mAnswerBeans = new ArrayList<>();
    /**
     * Holds the shown question's options and is passed to each new BaseAnswerAdapter. It is
     * cleared and refilled on every question, so the adapter always sees the current question.
     */
    private List<AnswerBean.OptionsDTO> mAnswerOptions = new ArrayList<>();
    /**
     * Index into mAnswerBeans of the shown question. A successful submit advances it at once, so
     * it can equal the list size after the last answer; every handler checks it against the size
     * before using it.
     */
    private int mCurrentPostion = 0;
    private TextView mTvBtnSure;
    private PopupWindow mDialogSelectAnswerGif;
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    private boolean mIsVoiceFinish = false;
    /**
     * True from a successful submit until the next question is shown. While it is set, option taps
     * are ignored and the next button does not advance the index again.
     */
    private boolean mIsCommit = false;
    /**
     * Labels of the chosen options for a multiple-choice question, kept in tap order.
     */
    private List<String> mMoreAnswer = new ArrayList<>();
    /**
     * Index of the chosen option for a single-choice question, or -1 when none is chosen.
     */
    private int mSingleAnswer=-1;
    /**
     * Created once in initView. Every audio fetch in showVoice uses it, so every clip, including
     * title, tip and feedback audio, goes through playVoice.
     */
    private CommonCallback<File> mDownloadVoiceCallback;
    private List<View> mShowViews = new ArrayList<>();
    private List<String> mDes = new ArrayList<>();
    private int mShowPositon = 0;
    private boolean isGuideShow = false;
    private PopupWindow mShowGuidPop;
    private RelativeLayout mRlContainer;
    private TextView mTvBg;
    private ImageView mIvGiftView;
    private PopupWindow mDialogVoiceGif;
    private int mCurrentVoiceType = 0;
    private RoundedImageView mIvQuestion;
    private PublicAppToolbar mPublicAppToolBar;
    private LinearLayout mLlProgress;
    /**
     * The answer type of the shown question: 1 is single choice, and any other value is treated as
     * multiple choice.
     */
    private int mCurrentType;
    /**
     * Set per question from isContinuousPlay. While true, the end of each clip starts the next
     * option's tip audio. Any button click clears it.
     */
    private boolean mIsAutoPlaying = true;
    /**
     * Index of the option whose tip audio was last started by auto-play. It is -1 before the first
     * one, so the first increment in onEndVoice reaches option 0.
     */
    private int mAutoPlayingPosition = -1;
    /**
     * Delay in milliseconds before moving to the next question or finishing.
     */
    private static final int DELTE_TIME = 1000;
    /** Runs the delayed steps; what is still pending when the screen is destroyed is dropped. */
    private final Handler mHandler = new Handler();

    /**
     * Passes the book id and type as extras under Constants.BOOK_ID and Constants.TYPE; initData
     * reads them back under the same keys.
     */
    public static void start(Context context, String bookId, int type) {
        Intent intent = new Intent(context, AnswersActivity.class);
        intent.putExtra(Constants.BOOK_ID, bookId);
        intent.putExtra(Constants.TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        mAnswerType = bundle.getInt(Constants.TYPE);
        mBookId = bundle.getString(Constants.BOOK_ID);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_answers;
    }

    @Override
    public void initView() {
        // Keeps the display awake while questions and audio play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPublicAppToolBar = findViewById(R.id.public_app_tool_bar);
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));
        mPbExperience = findViewById(R.id.pb_experience);
        mIvBtnNext = findViewById(R.id.iv_btn_next);
        mRlBtnSpeek = findViewById(R.id.rl_btn_speek);
        mTvQuestion = findViewById(R.id.tv_question);
        mIvQuestion = findViewById(R.id.iv_question);
        mRefreshView = findViewById(R.id.refreshLayout);
        mTvProgress = findViewById(R.id.tv_progress);
        mTvBtnSure = findViewById(R.id.tv_btn_sure);
        mRlContainer = findViewById(R.id.rl_container);
        mTvBg = findViewById(R.id.tv_bg);
        mLlProgress = findViewById(R.id.ll_progress);
        mIvGiftView = findViewById(R.id.iv_gift_view);
        applyClickListener(mIvBtnNext, mTvBtnSure);
        applyClickListenerNoScale(mTvBg, mRlBtnSpeek);
        // Pushes the container below the transparent status bar by adding the bar height and 15dp
        // to its top margin. The toolbar then takes the container's already enlarged margins plus
        // 5dp, because layoutParams holds the updated values.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRlContainer.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + BarUtils.getStatusBarHeight() + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), layoutParams.rightMargin, layoutParams.bottomMargin);
        ((ViewGroup.MarginLayoutParams) mPublicAppToolBar.getLayoutParams()).setMargins(layoutParams.leftMargin, layoutParams.topMargin + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_5), layoutParams.rightMargin, layoutParams.bottomMargin);
        // Receives the downloaded or cached audio file from VoiceCacheUtil; a null file is
        // ignored, so nothing plays.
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
     * Sends the home update message first, then finishes after DELTE_TIME so the toast can be
     * seen.
     */
    private void answerOver() {
        ToastUtil.show("已经是最后一题了,即将返回");
        sendUpdataEvent();
        mHandler.postDelayed(() -> finish(), DELTE_TIME);
    }

    /** The next question, or the end of the quiz once the last one is answered. */
    private void nextOrOver() {
        // Called after a wrong answer has no error audio. mCurrentPostion has already been
        // advanced by the submit, so it is either the next question's index or equal to the size.
        if (mCurrentPostion < mAnswerBeans.size()) {
            getAnswerDetails(mCurrentPostion);
        } else {
            answerOver();
        }
    }

    @Override
    public void doBusiness() {
        getAnswer();
    }

    /**
     * Each click closes the voice popup and stops auto-play, so a running chain of option tips
     * ends at the user's first tap.
     */
    @Override
    public void onViewClick(View v) {
        int i = v.getId();
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        closeAutoPlaying();
        if (i == R.id.iv_btn_next) {
            // Disabled until showCurrentAnswer enables it again, so repeated taps during the delay
            // cannot skip several questions.
            mIvBtnNext.setEnabled(false);
            // Without a submission this skips the question. After a submission the index was
            // already advanced in the submit callback, so it is not advanced twice.
            if (!mIsCommit) {
                mCurrentPostion++;
            }
            if (mCurrentPostion < mAnswerBeans.size()) {
                mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
            } else {
                // Clamps the index back to the last question, so a later tap on the speak button
                // (which checks the index against the size) still finds a valid question.
                mCurrentPostion = mAnswerBeans.size() - 1;
                answerOver();
            }
        } else if (i == R.id.rl_btn_speek) {//标题语音播放
            if (mCurrentPostion < mAnswerBeans.size()) {
                showTitileVoice();
            }
        } else if (i == R.id.tv_btn_sure) {//提交
            // Disabled at once to block duplicate submissions. It is enabled again when no answer
            // is chosen, when a multiple-choice question has only one choice, or when the request
            // fails.
            mTvBtnSure.setEnabled(false);
            if (mCurrentType == 1) {
                if (mSingleAnswer==-1){
                    ToastUtil.show("你还没有选择答案哦！");
                    mTvBtnSure.setEnabled(true);
                }else {
                    doCommitAnswer(mSingleAnswer);
                }
            } else if (mCurrentType == 2) {
                // With no choice this toast shows and neither branch below runs. A multiple-choice
                // answer needs at least two selected options before it is sent.
                if (mMoreAnswer.size()==0){
                    ToastUtil.show("你还没有选择答案哦！");
                    mTvBtnSure.setEnabled(true);
                }
                if (mMoreAnswer.size() == 1) {
                    ToastUtil.show("这是一道多选题哦！再思考一下");
                    mTvBtnSure.setEnabled(true);
                } else if (mMoreAnswer.size() > 1) {
                    // Joins the labels with a trailing comma, for example ["A","C"] gives "A,C,",
                    // and doCommitMoreAnswer strips the last character.
                    StringBuilder sb = new StringBuilder();
                    for (String moreAnswer : mMoreAnswer) {
                        sb.append(moreAnswer + ",");
                    }
                    doCommitMoreAnswer(sb.toString());
                }
            }
        }
    }

    /**
     * 停止自动播放
     */
    private void closeAutoPlaying() {
        // Also resets the position, so onEndVoice starts no further option audio.
        mIsAutoPlaying = false;
        mAutoPlayingPosition = -1;
    }

    /**
     * 重置自动播放位置
     */
    private void openAutoPlaying() {
        // Keeps mIsAutoPlaying as it is; showCurrentAnswer sets the flag right after this call.
        mAutoPlayingPosition = -1;
    }

    /**
     * 获取答案列表
     */
    private void getAnswer() {
        // Requests the book's questions for the current baby with a loading dialog. On success the
        // "list" array becomes mAnswerBeans and the first question is shown, since mCurrentPostion
        // starts at 0.
        MainHttpUtils.getBookAnswerList(mBookId, CommonAppConfig.getInstance().getBabyId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    String list = json.getString("list");
                    // The progress bar maximum is set from this list, so each question fills one
                    // step.
                    mAnswerBeans = JsonUtil.getJsonToList(list, AnswerBean.class);
                    mPbExperience.setMax(mAnswerBeans.size());
                    getAnswerDetails(mCurrentPostion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "");
            }
        });
    }


    private void getAnswerDetails(int position) {
        // Cleared before the question is drawn so its options accept taps again.
        mIsCommit = false;
        showCurrentAnswer(position);
    }


    private void showCurrentAnswer(int position) {
        List<String> tags = new ArrayList<>();
        // The previous question's selections are dropped and both buttons are enabled again. A
        // skipped or clamped move therefore starts with a clean state.
        if (mMoreAnswer != null) {
            mMoreAnswer.clear();
        }
        mSingleAnswer=-1;
        mIvBtnNext.setEnabled(true);
        mTvBtnSure.setEnabled(true);
        if (mDialogSelectAnswerGif != null) {
            mDialogSelectAnswerGif.dismiss();
        }
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        // Auto-play restarts from the first option, and whether it runs at all comes from this
        // question's isContinuousPlay.
        openAutoPlaying();
        mCurrentType = mAnswerBeans.get(position).getAnswerType();
        mIsAutoPlaying=mAnswerBeans.get(position).isContinuousPlay();
        // Only type 1 gets the single-choice tag; every other type is tagged and handled as
        // multiple choice.
        if (mCurrentType == 1) {
            tags.add("单选");
        } else {
            tags.add("多选");
        }
        mTvQuestion.setContentAndTag(mAnswerBeans.get(position).getTitle(), tags);
        // Shows the 1-based position, for example index 2 of 5 questions gives progress 3 and the
        // text "3/5".
        mPbExperience.setProgress(position + 1);
        mTvProgress.setText((position + 1) + "/" + mAnswerBeans.size());
        // Starts the title audio, and its end can start the option auto-play chain.
        showTitileVoice();
        if (!TextUtils.isEmpty(mAnswerBeans.get(position).getTitleImage())) {
            mIvQuestion.setVisibility(View.VISIBLE);
            ImgLoader.displayDrawable(mContext, mAnswerBeans.get(position).getTitleImage(), new ImgLoader.DrawableCallback() {
                @Override
                public void onLoadSuccess(Drawable drawable) {
                    // Fits the image into a 240dp box while keeping its aspect ratio. A 400x200
                    // image (ratio 2) gets 240dp wide and 120dp high. A 100x400 image (ratio 0.25)
                    // gets 240dp high and 60dp wide, and any narrower result such as 30dp is
                    // raised to 60dp.
                    ViewGroup.LayoutParams layoutParams = mIvQuestion.getLayoutParams();
                    float width = drawable.getIntrinsicWidth();
                    float height = drawable.getIntrinsicHeight();
                    float ratio = width / height;
                    if (width == height) {//等于正方形
                        layoutParams.height = DpUtil.dp2px(240);
                        layoutParams.width = DpUtil.dp2px(240);
                    } else if (width > height) {
                        layoutParams.width = DpUtil.dp2px(240);
                        layoutParams.height = (int) (DpUtil.dp2px(240) / ratio);
                    } else if (width < height) {
                        layoutParams.height = DpUtil.dp2px(240);
                        int currentWith = (int) (DpUtil.dp2px(240) * ratio);
                        layoutParams.width = currentWith < DpUtil.dp2px(60) ? DpUtil.dp2px(60) : currentWith;
                    }
                    mIvQuestion.setImageDrawable(drawable);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            mIvQuestion.setVisibility(View.GONE);
        }
        // Refills the shared option list from the current question before the adapter for it is
        // built.
        if (mAnswerOptions != null) {
            mAnswerOptions.clear();
        }
        mAnswerOptions.addAll(mAnswerBeans.get(position).getOptions());
        initRcv(position);
    }

    private void showTitileVoice() {
        // Reads the title audio of mCurrentPostion, not a passed index, so callers must have set
        // the index first. With audio, the icon shows the voice image and the animated popup
        // covers the speak button; without audio, only the no-voice icon is set.
        if (!TextUtils.isEmpty(mAnswerBeans.get(mCurrentPostion).getTitleAudio())) {
            mIvGiftView.setImageResource(R.mipmap.main_ic_voice);
            showVoice(mAnswerBeans.get(mCurrentPostion).getTitleAudio());
            showDialogVoiceGif(mIvGiftView, mRlBtnSpeek, null, 0);
        } else {
            mIvGiftView.setImageResource(R.mipmap.main_ic_voice_no);
        }
    }


    private void showVoice(String url) {
        // Stops any clip already playing and clears the speak button's highlight, so only one clip
        // sounds at a time.
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mRlBtnSpeek.setBackgroundResource(0);
        }
        // The MD5 of the URL is the cache key, so the same audio URL is downloaded once and then
        // read from the cache.
        VoiceCacheUtil.getFile(MD5Util.getMD5(url), url, mDownloadVoiceCallback);
    }


    private void initRcv(int position) {
        // Options type 1 is laid out as a vertical list; any other value gives a two-column grid.
        if (mAnswerBeans.get(position).getOptionsType() == 1) {
            mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            mRefreshView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        // A new adapter is built for each question over mAnswerOptions, and the click listeners
        // are attached to it again.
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
     */
    private void sumbmitAnswer(String answerId, String choice, HttpCallback httpCallback) {
        // Wraps the question id, the chosen label or labels and the current baby id into one
        // request.
        SubmitAnswerReq req = new SubmitAnswerReq();
        req.setAnswerId(answerId);
        req.setChoice(choice);
        req.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        MainHttpUtils.submitAnswer(req, httpCallback);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Option tip audio is blocked after submission and past the last question. Auto-play also
        // goes through here, so it stops at the same points.
        if (mIsCommit) {
            return;
        }
        if (mCurrentPostion >= mAnswerBeans.size()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.rl_btn_select) {
            // Only the select button plays the option's tip audio; an option without tip audio
            // does nothing.
            String optionTipsAudio = mAnswerBeans.get(mCurrentPostion).getOptions().get(position).getOptionTipsAudio();
            if (!TextUtils.isEmpty(optionTipsAudio)) {
                showVoice(optionTipsAudio);
                // Type 0 for list layouts and 1 for grid layouts chooses which highlight
                // showDialogVoiceGif applies to the option's views.
                showDialogVoiceGif(view.findViewById(R.id.iv_select), adapter.getViewByPosition(position, R.id.rl_container),
                        view.findViewById(R.id.rl_btn_select), mAnswerBeans.get(mCurrentPostion).getOptionsType() == 1 ? 0 : 1);
            }
        }
    }

    private void doSelec(View view, int position) {
        // Single choice keeps at most one option selected. For example, with option 0 chosen, a
        // tap on option 2 selects it, clears option 0 and sets mSingleAnswer to 2; a second tap on
        // option 2 clears it and resets mSingleAnswer to -1.
        if (mCurrentType == 1) {
            if (mDialogSelectAnswerGif != null) {
                mDialogSelectAnswerGif.dismiss();
            }
            if (!mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(true);
                if (mSingleAnswer!=-1&&mSingleAnswer != position) {
                    mAnswerBeans.get(mCurrentPostion).getOptions().get(mSingleAnswer).setSelect(false);
                }
                mSingleAnswer = position;
            } else {
                if (mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                    mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(false);
                    mSingleAnswer=-1;
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (mDialogSelectAnswerGif != null) {
                mDialogSelectAnswerGif.dismiss();
            }
            // Multiple choice toggles each option by itself, adding its label to mMoreAnswer or
            // removing it.
            if (!mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(true);
                mMoreAnswer.add(mAnswerBeans.get(mCurrentPostion).getOptions().get(position).getOptionLabel());
            } else {
                if (mAnswerBeans.get(mCurrentPostion).getOptions().get(position).isSelect()) {
                    mAnswerBeans.get(mCurrentPostion).getOptions().get(position).setSelect(false);
                    mMoreAnswer.remove(mAnswerBeans.get(mCurrentPostion).getOptions().get(position).getOptionLabel());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Selection is locked once the answer is submitted, and also when the index is past the
        // last question.
        if (mIsCommit) {
            return;
        }
        if (mCurrentPostion >= mAnswerBeans.size()) {
            return;
        }
        doSelec(view, position);
    }


    private void doCommitAnswer(int postion) {
        List<AnswerBean.OptionsDTO> options = mAnswerBeans.get(mCurrentPostion).getOptions();
        // Sends the chosen option's label. The reply's okStatus and correctAnswer decide the
        // marking and the feedback audio.
        sumbmitAnswer(mAnswerBeans.get(mCurrentPostion).getId(), options.get(postion).getOptionLabel(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String body) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                    boolean okStatus = json.getBoolean("okStatus");
                    String correctAnswer = json.getString("correctAnswer");
                    // Marks each option by scaling its type. With a type of 1, the correct option
                    // becomes 10 and every other option becomes 100. The < 10 check skips options
                    // already marked, so a second reply cannot scale them again.
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).getOptionType() < 10) {
                            if (options.get(i).getOptionLabel().equals(correctAnswer)) {
                                mAnswerBeans.get(mCurrentPostion).getOptions().get(i).setOptionType(options.get(i).getOptionType() * 10);
                            } else {
                                mAnswerBeans.get(mCurrentPostion).getOptions().get(i).setOptionType(options.get(i).getOptionType() * 100);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Locks the options and advances the index before the feedback audio starts.
                    // When that clip ends, onEndVoice sees mIsCommit and shows the next question
                    // or ends the quiz.
                    mIsCommit = true;
                    mCurrentPostion++;
                    // A correct answer plays the fixed success clip. A wrong answer plays the
                    // chosen option's error tip audio when there is one.
                    if (okStatus) {
                        showVoice("https://media.example/resources/app/audio/answerCorrectTipAudio.wav");
                        ToastUtil.show(R.string.main_answer_right_tip);
                    } else {
                        if (!TextUtils.isEmpty(options.get(postion).getOptionErrorTipsAudio())) {
                            showVoice(options.get(postion).getOptionErrorTipsAudio());
                        } else {
                            // With no error tip audio there is no end-of-voice event to move on,
                            // so the next question is shown after the delay, or the quiz ends
                            // after the last one.
                            mHandler.postDelayed(AnswersActivity.this::nextOrOver, DELTE_TIME);
                        }
                        ToastUtil.show(R.string.main_answer_wrong_tip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mTvBtnSure.setEnabled(true);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // The flag is cleared and the submit button enabled again, so the options can
                // still be tapped and the answer submitted after a failed request.
                mIsCommit = false;
                mTvBtnSure.setEnabled(true);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "");
            }
        });
    }


    private void doCommitMoreAnswer(String choice) {
        List<AnswerBean.OptionsDTO> options = mAnswerBeans.get(mCurrentPostion).getOptions();
        AnswerBean answerBean = mAnswerBeans.get(mCurrentPostion);
        // Sends the labels without the trailing comma, for example "A,C," becomes "A,C".
        sumbmitAnswer(mAnswerBeans.get(mCurrentPostion).getId(), choice.substring(0, choice.length() - 1), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String body) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                    boolean okStatus = json.getBoolean("okStatus");
                    String correctAnswer = json.getString("correctAnswer");
                    // An option counts as correct when its label occurs in the correctAnswer text.
                    // For example, with "A,C", options A and C are scaled by 10 and B by 100.
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).getOptionType() < 10) {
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
                        showVoice("https://media.example/resources/app/audio/answerCorrectTipAudio.wav");
                        ToastUtil.show(R.string.main_answer_right_tip);
                    } else {
                        // A wrong multiple-choice answer uses the question-level error audio
                        // instead of a per-option one.
                        if (!TextUtils.isEmpty(answerBean.getMultipleErrorTipsAudio())) {
                            showVoice(answerBean.getMultipleErrorTipsAudio());
                        } else {
                            mHandler.postDelayed(AnswersActivity.this::nextOrOver, DELTE_TIME);
                        }
                        ToastUtil.show(R.string.main_answer_wrong_tip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mTvBtnSure.setEnabled(true);
                }
            }

            @Override
            public void onError() {
                super.onError();
                mIsCommit = false;
                mTvBtnSure.setEnabled(true);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "");
            }
        });
    }

    /**
     * 播放音频
     */
    private void playVoice(File file) {
        // The player is created once. Its end listener is registered only then and serves every
        // later clip.
        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
            mMusicMediaPlayerUtil.setOnVoiceInterface(new MusicMediaPlayerUtil.onVoiceInterface() {
                @Override
                public void onEndVoice() {
                    mIsVoiceFinish = true;
                    if (mDialogVoiceGif != null) {
                        mDialogVoiceGif.dismiss();
                    }
                    // After a submission, the end of the feedback clip moves on. The index was
                    // already advanced, so it shows the next question after DELTE_TIME or ends the
                    // quiz after the last one.
                    if (mIsCommit) {
                        if (mCurrentPostion < mAnswerBeans.size()) {
                            mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
                        } else {
                            answerOver();
                        }
                    }
                    // Simulates a tap on the next option's select button, which plays its tip
                    // audio. The end of that clip comes back here, so the options play in order
                    // until the last one.
                    if (mIsAutoPlaying){
                        if (mAutoPlayingPosition<mAdapter.getItemCount()-1){
                            mAutoPlayingPosition++;
                            if (mAdapter!=null){
                                onItemChildClick(mAdapter,mAdapter.getViewByPosition(mAutoPlayingPosition, R.id.rl_btn_select),mAutoPlayingPosition);
                            }
                        }
                    }
                }

                @Override
                public void onPrepare() {
                    // Marks a clip as started; onEndVoice sets this flag back to true.
                    mIsVoiceFinish = false;
                }
            });
        }
        // Playback goes through the same player each time; showVoice has already stopped the
        // previous clip.
        mMusicMediaPlayerUtil.startPlay(file);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused, not stopped, when the screen leaves the foreground; onStop does the
        // same.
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
        // Drops pending next-question and finish steps so they cannot run on a destroyed screen.
        // After that the player is released and both popups are closed.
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

    @Override
    public void onBackPressed() {
        // The home update message is also sent when the user leaves early, and playback is stopped
        // and released.
        super.onBackPressed();
        sendUpdataEvent();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
    }

    private void sendUpdataEvent() {
        // Sent under the public_home_update id, both when the quiz ends and when the user presses
        // back.
        sendMessage(com.dorrania.common_res.R.id.public_home_update, new MessageUpdateHome());
    }


    private void showDialogGift(View selecView, int type) {
        if (mDialogSelectAnswerGif != null) {
            mDialogSelectAnswerGif.dismiss();
        }
        int[] location = new int[2];
        selecView.getLocationOnScreen(location);
        L.e("location", "showSendButton x =" + location[0] + "  y = " + location[1]);
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_gif, null);
        GifImageView imageView = mContentView.findViewById(R.id.iv_gift_view);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecView.callOnClick();
                mDialogSelectAnswerGif.dismiss();
            }
        });
        if (type == 2) {
            imageView.setImageResource(R.mipmap.main_answer_select_gif);
            mDialogSelectAnswerGif = new PopupWindow(mContentView, selecView.getWidth(), selecView.getHeight() + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), false);
            mDialogSelectAnswerGif.setOutsideTouchable(false);
            mDialogSelectAnswerGif.showAsDropDown(selecView, 0, -selecView.getHeight() - DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), Gravity.BOTTOM); //设置弹窗位置
        } else if (type == 1) {
            imageView.setImageResource(R.mipmap.main_answer_select_gif_text);
            mDialogSelectAnswerGif = new PopupWindow(mContentView, selecView.getWidth(), selecView.getHeight(), false);
            mDialogSelectAnswerGif.setOutsideTouchable(false);
            mDialogSelectAnswerGif.showAsDropDown(selecView, 0, -selecView.getHeight(), Gravity.BOTTOM); //设置弹窗位置
        }
        mDialogSelectAnswerGif.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    private void showDialogVoiceGif(View selecView, View bg, View btnBg, int type) {
        // Only one voice popup exists at a time; dismissing the old one runs its listener and
        // restores the views it had highlighted.
        if (mDialogVoiceGif != null) {
            mDialogVoiceGif.dismiss();
        }
        // In grid layouts (type 1) the option container keeps its background, and only the select
        // button gets the oval highlight. Type 0 highlights the container and uses the
        // single-choice select image.
        if (bg != null && type != 1) {
            bg.setBackgroundResource(R.drawable.main_bg_voice_living);
        }
        if (btnBg != null) {
            if (type == 0) {
                btnBg.setBackgroundResource(R.mipmap.main_bg_single_selec_select);
            } else if (type == 1) {
                btnBg.setBackgroundResource(com.dorrania.common_res.R.drawable.public_btn_oval_color_primary);
            }
        }
        int[] location = new int[2];
        selecView.getLocationOnScreen(location);
        L.e("location", "showSendButton x =" + location[0] + "  y = " + location[1]);
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_gif, null);
        GifImageView imageView = mContentView.findViewById(R.id.iv_gift_view);
        imageView.setImageResource(R.mipmap.main_gift_voice);
        // The popup has the anchor's size and is moved up by the anchor's height, so the animated
        // voice image sits on top of the anchor.
        mDialogVoiceGif = new PopupWindow(mContentView, selecView.getWidth(), selecView.getHeight(), false);
        mDialogVoiceGif.setOutsideTouchable(false);
        mDialogVoiceGif.showAsDropDown(selecView, 0, -selecView.getHeight(), Gravity.BOTTOM); //设置弹窗位置
        // Restores the views changed above when the popup closes. Dismissal happens when a clip
        // ends, on any click, on the next question and in onDestroy.
        mDialogVoiceGif.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (bg != null) {
                    bg.setBackgroundResource(0);
                }
                if (btnBg != null) {
                    if (type == 0) {
                        btnBg.setBackgroundResource(R.mipmap.main_bg_single_selec_normal);
                    } else if (type == 1) {
                        btnBg.setBackgroundResource(R.drawable.main_btn_oval_f1);
                    }
                }
            }
        });
    }

    private int[] mDrawables = new int[]{
            com.dorrania.common.R.drawable.common_guide_1_show,
            com.dorrania.common.R.drawable.common_guide_2,
            com.dorrania.common.R.drawable.common_guide_3,
            com.dorrania.common.R.drawable.common_guide_4,
            com.dorrania.common.R.drawable.common_guide_5,
            com.dorrania.common.R.drawable.common_guide_6,
            com.dorrania.common.R.drawable.common_guide_7,
            com.dorrania.common.R.drawable.common_guide_8,};

}
