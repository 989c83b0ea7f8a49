/*
 * Plays a book's reading guide one item at a time, then hands over to AnswersActivity. Items are
 * fetched from the server page by page and appended to mAnswerBeans; mCurrentPostion indexes that
 * list across pages. showCurrentAnswer picks a layout by content type: type 2 streams the item's
 * URL as video through an ExoPlayer, and any other type shows text, an optional image and
 * narration fetched through VoiceCacheUtil. The end of the narration, or the next button, moves
 * on: to the next loaded item after a 1000 ms delay, to a request for the next page, or, past the
 * last page, to AnswersActivity. Video items never advance by themselves; their end only shows the
 * begin and replay buttons.
 */
package com.dorrania.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.activity.AbsActivity;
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
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.main.bean.GuideBean;
import com.dorrania.main.http.MainHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import message.MessageUpdateHome;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AnswersGuideActivity extends AbsActivity {

    private PublicAppToolbar mPublicAppToolBar;
    private RelativeLayout mRlContainer;
    private GifImageView mIvGiftView;
    private RelativeLayout mRlBtnSpeek;
    private RoundedImageView mIvQuestion;
    private TagTextView mTvQuestion;
    private PlayerView mVideoView;
    private ProgressBar mPbExperience;
    private TextView mTvProgress;
    private TextView mTvContentVideo;
    private ImageView mIvBtnNext;
    private ImageView mIvBtnBegin;
    private LinearLayout mLlVideoContainer;
    private LinearLayout mLlAudioContainer;
    private static final String TAG = "AnswersGuideActivity";
    private int mAnswerType;
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    /**
     * Content type of the item on screen; 2 means video, and then the speak button does nothing.
     */
    private int mCurrentAnswerType;
    private View mLoading;
    private ImageView mIvReplay;
    private VideoView mVideoNew;
    /**
     * Delay in milliseconds before the next loaded item is shown, and before leaving after the
     * narration of the last item ends.
     */
    private static final long DELTE_TIME = 1000;
    private SurfaceView mSurfaceView;
    private String mBookId;

    /**
     * initData reads both extras back; answerType travels under Constants.TYPE and bookId under
     * Constants.BOOK_ID.
     */
    public static void start(Context context, String bookId, int answerType) {
        Intent intent = new Intent(context, AnswersGuideActivity.class);
        intent.putExtra(Constants.BOOK_ID, bookId);
        intent.putExtra(Constants.TYPE, answerType);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getInt gives 0 if the extra is absent.
        mAnswerType = bundle.getInt(Constants.TYPE);
        mBookId = bundle.getString(Constants.BOOK_ID);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_guide_answers;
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
        mIvGiftView = findViewById(R.id.iv_gift_view);
        mIvQuestion = findViewById(R.id.iv_question);
        mVideoView = findViewById(R.id.video_view);
        mTvContentVideo = findViewById(R.id.tv_content_video);
        mIvBtnBegin = findViewById(R.id.iv_btn_begin);
        mLlVideoContainer = findViewById(R.id.ll_video_container);
        mLlAudioContainer = findViewById(R.id.ll_audio_container);
        mLoading = findViewById(R.id.loading);
        mIvReplay = findViewById(R.id.iv_replay);
        mVideoNew = findViewById(R.id.video_new);
        mSurfaceView = findViewById(R.id.surface_view);
        // The toolbar is drawn over a transparent status bar, so the content container is pushed
        // down by the status bar height plus 15 dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRlContainer.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + BarUtils.getStatusBarHeight() + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), layoutParams.rightMargin, layoutParams.bottomMargin);
        // The toolbar's margins come from the container's margins as just raised, with 5 dp more
        // added to the top.
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mPublicAppToolBar.getLayoutParams();
        layoutParams1.setMargins(layoutParams.leftMargin, layoutParams.topMargin + DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_5), layoutParams.rightMargin, layoutParams.bottomMargin);
        applyClickListener(mIvBtnNext, mRlBtnSpeek, mIvBtnBegin, mIvReplay);
        // Keeps the display awake while narration or video plays with no touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If the download yields no file, nothing plays and onEndVoice never fires, so the guide
        // only moves on when next is tapped.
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
        // First request: page 1, with mCurrentPostion still at 0.
        getAnswer();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        // The next button and the begin button shown after a video both advance through doNext.
        if (id == R.id.iv_btn_next) {//下一题
            doNext();
        } else if (id == R.id.rl_btn_speek) {//讲解
            // The bounds check guards showTitileVoice, which indexes the list without one; video
            // items have no narration to repeat.
            if (mCurrentPostion < mAnswerBeans.size() && mCurrentAnswerType != 2) {
                showTitileVoice();
            }
        } else if (id == R.id.iv_btn_begin) {//下一题
            doNext();
        } else if (id == R.id.iv_replay) {//点击重播视频
            replay();
        }
    }

    /**
     * Also called from onResume, so coming back to the screen restarts the current video from its
     * start.
     */
    private void replay() {
        if (mVideoPlayer == null) {
            return;
        }
        // Hides the end-of-video buttons before playback starts again; STATE_READY hides them too.
        mIvReplay.setVisibility(View.INVISIBLE);
        mIvBtnBegin.setVisibility(View.INVISIBLE);
        if (!mVideoPlayer.isPlayingAd()) {
            mVideoPlayer.seekTo(0);
        }
        mVideoPlayer.setPlayWhenReady(true);
    }

    /**
     * mPageNum is 1-based and is the last page requested; mTotalPage and mTotalCount are replaced
     * from every server reply.
     */
    private int mPageNum = 1;
    private int mTotalPage = 1;
    private List<GuideBean> mAnswerBeans = new ArrayList<>();
    private int mTotalCount = 1;
    /** Runs the delayed steps; what is still pending when the screen is destroyed is dropped. */
    private final Handler mHandler = new Handler();

    /**
     * Each page is appended to mAnswerBeans, so positions run across pages. The progress bar
     * maximum is the server's total count, not the number loaded so far.
     */
    private void getAnswer() {
        MainHttpUtils.getBookGuideList(mPageNum, mBookId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    mTotalPage = jsonObject.getInt("totalPage");
                    mTotalCount = jsonObject.getInt("totalCount");
                    // The new page is appended after the earlier ones. The callers have already
                    // moved mCurrentPostion to the old list size, so it now points at the first
                    // item of this page. Example: page 1 holds 10 items; after index 9, position
                    // becomes 10, page 2 is requested, its items fill 10 to 19, and index 10 is
                    // shown.
                    List<GuideBean> guideBeans = JsonUtil.getJsonToList(jsonObject.getString("list"), GuideBean.class);
                    mAnswerBeans.addAll(guideBeans);
                    // Set from totalCount, so with 25 items in all the bar reads 1 of 25 on the
                    // first page already.
                    mPbExperience.setMax(mTotalCount);
                    getAnswerDetails(mCurrentPostion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                super.onError();
                // A later page that didn't come: the position and page go back, so next asks
                // for it again.
                if (mPageNum > 1) {
                    mPageNum--;
                    mCurrentPostion--;
                }
                mIvBtnNext.setEnabled(true);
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
     * Only delegates; every step that shows an item comes through here.
     */
    private void getAnswerDetails(int position) {
        showCurrentAnswer(position);
    }

    private void showCurrentAnswer(int currentPostion) {
        // Re-enables next, which doNext and onEndVoice disabled while the item was pending.
        mIvBtnNext.setEnabled(true);
        // Returns without other changes when the position is past the loaded items, for example
        // when a page came back empty; next then moves on.
        if (currentPostion >= mAnswerBeans.size()) {
            return;
        }
        mCurrentAnswerType = mAnswerBeans.get(currentPostion).getContentType();
        mIvBtnBegin.setVisibility(View.INVISIBLE);
        mIvReplay.setVisibility(View.INVISIBLE);
        // The index is 0-based and the display is 1-based: index 9 of 25 shows 10/25 and fills the
        // bar to 10.
        mPbExperience.setProgress(currentPostion + 1);
        mTvProgress.setText((currentPostion + 1) + "/" + mTotalCount);
        // For video items the URL from getAudioUrl is the video source, and the guidance text is
        // shown under the player.
        if (mCurrentAnswerType == 2) {
            //视频
            mLlVideoContainer.setVisibility(View.VISIBLE);
            mTvContentVideo.setText(mAnswerBeans.get(currentPostion).getReadingGuidance());
            // With an empty URL no new player is created for this item.
            if (!TextUtils.isEmpty(mAnswerBeans.get(currentPostion).getAudioUrl())) {
                showVideo(mAnswerBeans.get(currentPostion).getAudioUrl());
            }
        } else {
            mLlVideoContainer.setVisibility(View.GONE);
            //文字
            List<String> tags = new ArrayList<>();
            // This tag is drawn in front of the guidance text.
            tags.add("导读");
            mTvQuestion.setContentAndTag(mAnswerBeans.get(currentPostion).getReadingGuidance(), tags);
            // Plays narration for mCurrentPostion rather than for the parameter; every caller
            // passes mCurrentPostion, so they are the same item.
            showTitileVoice();
            if (!TextUtils.isEmpty(mAnswerBeans.get(currentPostion).getReadingGuidanceImg())) {
                mIvQuestion.setVisibility(View.VISIBLE);
                ImgLoader.display(mContext, mAnswerBeans.get(currentPostion).getReadingGuidanceImg(), mIvQuestion);
            } else {
                mIvQuestion.setVisibility(View.GONE);
            }
        }

    }

    private int mCurrentPostion = 0;
    private boolean mIsVoiceFinish = false;

    /**
     * Precondition: mCurrentPostion < mAnswerBeans.size(). Nothing plays when the item has no
     * audio URL, and then the guide will not advance by itself.
     */
    private void showTitileVoice() {
        if (!TextUtils.isEmpty(mAnswerBeans.get(mCurrentPostion).getAudioUrl())) {
            showVoice(mAnswerBeans.get(mCurrentPostion).getAudioUrl());
        }
    }

    private CommonCallback<File> mDownloadVoiceCallback;

    /**
     * Stops any narration and releases any video player first, so only one source plays at a time.
     */
    private void showVoice(String voiceUrl) {
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
        release();
        // The MD5 of the URL is the cache key, so the same URL maps to the same key each time; the
        // callback set in initView plays the file.
        VoiceCacheUtil.getFile(MD5Util.getMD5(voiceUrl), voiceUrl, mDownloadVoiceCallback);
    }

    /**
     * Null when no video is loaded; each video item builds a new player, and release() nulls it
     * again.
     */
    private SimpleExoPlayer mVideoPlayer;

    /**
     * Narration is stopped and the previous player released before the new one is built.
     */
    private void showVideo(String videoUrl) {
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
        release();
        mVideoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).setLoadControl(new DefaultLoadControl()).build();
        mVideoPlayer.addListener(playerEventListener);
        // Set before prepare, so playback starts as soon as enough has buffered.
        mVideoPlayer.setPlayWhenReady(true);
        mVideoView.setPlayer(mVideoPlayer);
        // The built-in controls are off; replay and begin are the only controls the user gets.
        mVideoView.setUseController(false);
        mVideoView.hideController();
        //解析
        Uri mp4VideoUri = Uri.parse(videoUrl);
        // DataSource.Factory 对于实现数据流的读取是必须的。
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("user-agent");

        // A progressive source reads the URL over plain HTTP with the given user agent string,
        // with no adaptive streaming.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp4VideoUri);

        mVideoPlayer.prepare(videoSource);
    }

    private IjkMediaPlayer mPlayer;

    private void createPlayer(String path) {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //当SurfaceView中的Surface被创建的时候被调用
                //在这里我们指定MediaPlayer在当前的Surface中进行播放
                mPlayer.setDisplay(mSurfaceView.getHolder());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //在这里，我们可以得到Surface的width和height
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //Surface被销毁的时候被调用
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().removeCallback(this);
                    mSurfaceView = null;
                }
            }
        });
        if (mPlayer == null) {
            mPlayer = new IjkMediaPlayer();
            //准备播放
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayer.prepareAsync();
        }
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    private void showVideoNews(String videoUrl) {
        MediaController controller = new MediaController(this);
        mVideoNew.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        mVideoNew.setZOrderOnTop(true);
        mVideoNew.setMediaController(controller);
        mVideoNew.setVideoURI(Uri.parse(videoUrl));
        mVideoNew.start();
    }

    /**
     * The player helper and its listener are created once on first use and reused for every later
     * clip.
     */
    private void playVoice(File file) {

        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
            mMusicMediaPlayerUtil.setOnVoiceInterface(new MusicMediaPlayerUtil.onVoiceInterface() {
                @Override
                public void onEndVoice() {
                    // Disabled until showCurrentAnswer runs, so a tap during the delay can't
                    // advance a second time.
                    mIvBtnNext.setEnabled(false);
                    mCurrentPostion++;
                    if (mRlBtnSpeek != null) {
                        // Clears the speaking background set in onPrepare.
                        mRlBtnSpeek.setBackgroundResource(0);
                    }
                    if (mCurrentPostion < mAnswerBeans.size()) {
                        mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
                    } else {
                        if (mPageNum < mTotalPage) {
                            mPageNum++;
                            getAnswer();
                        } else {
                            // Keeps the index valid for the speak button while the delayed exit is
                            // pending.
                            mCurrentPostion = mAnswerBeans.size() - 1;
                            mHandler.postDelayed(() -> {
                                finish();
                                AnswersActivity.start(mContext, mBookId, 0);
                            }, DELTE_TIME);
                        }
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
        mMusicMediaPlayerUtil.startPlay(file);
    }

    /**
     * Unlike onEndVoice, it leaves at once after the last item, without the delay.
     */
    private void doNext() {
        // Disabled so repeated taps during the 1000 ms delay can't skip several items.
        // showCurrentAnswer enables it again. The narration is stopped, so its end can't advance
        // once more.
        mIvBtnNext.setEnabled(false);
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
        mCurrentPostion++;
        // An item of the current page is already loaded, so no request is needed; it is shown
        // after the delay.
        if (mCurrentPostion < mAnswerBeans.size()) {
            mHandler.postDelayed(() -> getAnswerDetails(mCurrentPostion), DELTE_TIME);
        } else {
            if (mPageNum < mTotalPage) {
                // The position already equals the list size, so the reply shows the first item of
                // this page.
                mPageNum = mPageNum + 1;
                getAnswer();
            } else {
                // Keeps the index on the last item before the screen closes.
                mCurrentPostion = mAnswerBeans.size() - 1;
                finish();
                AnswersActivity.start(mContext, mBookId, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the video from its beginning rather than continuing where onPause left it.
        if (mVideoPlayer != null) {
            replay();
        }
    }

    /**
     * Releasing frees the player's decoders; nulling the field lets replay and onResume skip when
     * no video exists.
     */
    private void release() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.pausePlay();
        }
        // onResume plays the video again.
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlayWhenReady(false);
        }
    }


    @Override
    protected void onStop() {
        // Pauses the narration; the video is already paused by onPause.
        super.onStop();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending step, so neither a delayed item nor the delayed switch to
        // AnswersActivity runs after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
        release();
    }

    /**
     * The home screen gets a MessageUpdateHome message through sendMessage, then narration and
     * video are stopped and freed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendUpdataEvent();
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
            mMusicMediaPlayerUtil.destroy();
        }
        release();
    }

    private void sendUpdataEvent() {
        sendMessage(com.dorrania.common_res.R.id.public_home_update, new MessageUpdateHome());
    }

    /**
     * Drives the loading spinner and the end-of-video buttons from ExoPlayer state changes.
     */
    private Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Buffering shows the spinner; STATE_READY hides it together with both end buttons.
            if (playbackState == Player.STATE_BUFFERING) {
                mLoading.setVisibility(View.VISIBLE);
            }
            if (playbackState == Player.STATE_READY) {
                mLoading.setVisibility(View.GONE);
                mIvBtnBegin.setVisibility(View.GONE);
                mIvReplay.setVisibility(View.GONE);
            }
            // The end only shows begin and replay; moving on to the next item is left to the user.
            if (playbackState == Player.STATE_ENDED) {
                ToastUtil.show("播放结束");
                LogUtils.d(TAG, "Complete");
                mIvBtnBegin.setVisibility(View.VISIBLE);
                mIvReplay.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Shows a toast and logs the message; the spinner and the end buttons are left as they
            // were.
            ToastUtil.show("播放失败");
            L.e(TAG, error.getMessage());
        }

    };
}
