/*
 * Shows exactly one of three panels (no book, download, reading), chosen by showState. showState
 * is driven by {state, value} arrays from the bus and also by the buttons directly. The buttons
 * call the host's SDK for replay, pause and resume. mPaused is derived from the last reading value
 * and decides what the play button does next.
 */
package com.dorrania.huiben.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravaren.vtbrsdk.VTBRSDKManager;
import com.dorrania.huiben.R;
import com.dorrania.huiben.activity.BRBaseActivity;
import com.dorrania.huiben.audiotips.ClickAudioListener;
import com.dorrania.huiben.feature.MobEventRecord;
import com.dorrania.huiben.utils.LiveDataBus;

/**
 * The reading page: asks for a book, shows a book's resource download, or the reading controls
 * (read again, pause/continue). Its state comes from the host over the bus key
 * DATA_BUS_PREVIEW_UI as {state, value}.
 */
public class PreviewFragment extends BaseFragment {

    public static final String DATA_BUS_PREVIEW_UI = "DATA_BUS_PREVIEW_UI";
    /** No book recognised: place a book in front of the camera. */
    public static final int UI_NO_BOOK = 0;
    /** A book's resources download; value = progress 0-100. */
    public static final int UI_DOWNLOAD = 1;
    /** Reading; value -1 paused by the user, -2 interrupted by a call, else playing. */
    public static final int UI_READ = 2;

    private View llNoBook;
    private View llDownload;
    private View llRead;
    private ProgressBar pbDownload;
    private ImageView ivPlayCtrl;
    /**
     * True when the last UI_READ value was negative.
     */
    private boolean mPaused;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_fragment, container, false);
        llNoBook = view.findViewById(R.id.ll_no_book_state);
        llDownload = view.findViewById(R.id.ll_download_state);
        llRead = view.findViewById(R.id.ll_read_state);
        pbDownload = view.findViewById(R.id.pb_download_progress);
        ivPlayCtrl = view.findViewById(R.id.iv_play_ctrl);
        // Replay always restarts recognition and shows the reading panel as playing.
        view.findViewById(R.id.iv_replay).setOnClickListener(new ClickAudioListener() {
            @Override
            public void click(View v) {
                MobEventRecord.recordEvent(mActivity, v.getId(), MobEventRecord.MobEventState.CLICK);
                VTBRSDKManager sdk = sdk();
                if (sdk != null) {
                    sdk.reRecognize();
                }
                showState(UI_READ, 0);
            }
        });
        ivPlayCtrl.setOnClickListener(new ClickAudioListener() {
            @Override
            public void click(View v) {
                VTBRSDKManager sdk = sdk();
                // Paused: recognition restarts and the panel shows playing. Playing: all audio
                // stops and the value becomes -1.
                if (mPaused) {
                    MobEventRecord.recordEvent(mActivity, MobEventRecord.VIEW_ID_RESUME_AUDIO, MobEventRecord.MobEventState.CLICK);
                    if (sdk != null) {
                        sdk.reRecognize();
                    }
                    showState(UI_READ, 0);
                } else {
                    MobEventRecord.recordEvent(mActivity, MobEventRecord.VIEW_ID_PUASE_AUDIO, MobEventRecord.MobEventState.CLICK);
                    if (sdk != null) {
                        sdk.stopAllAudio();
                    }
                    showState(UI_READ, -1);
                }
            }
        });
        // This is the starting panel until a bus value arrives; a value the bus still holds
        // replaces it at once.
        showState(UI_NO_BOOK, 0);
        // Observing with the view's lifecycle removes the observer with the view. The checks skip
        // the null reset and arrays of any other length.
        LiveDataBus.get().with(DATA_BUS_PREVIEW_UI, int[].class).observe(getViewLifecycleOwner(), ui -> {
            if (ui != null && ui.length == 2) {
                showState(ui[0], ui[1]);
            }
        });
        return view;
    }

    private VTBRSDKManager sdk() {
        // Returns null when the host is not a BRBaseActivity; the buttons then only change the
        // panel.
        return mActivity instanceof BRBaseActivity ? ((BRBaseActivity) mActivity).getVTBRSDKManager() : null;
    }

    private void showState(int state, int value) {
        // An unknown state, e.g. 5, hides all three panels and changes nothing else.
        llNoBook.setVisibility(state == UI_NO_BOOK ? View.VISIBLE : View.GONE);
        llDownload.setVisibility(state == UI_DOWNLOAD ? View.VISIBLE : View.GONE);
        llRead.setVisibility(state == UI_READ ? View.VISIBLE : View.GONE);
        if (state == UI_DOWNLOAD) {
            pbDownload.setProgress(value);
        } else if (state == UI_READ) {
            // Both -1 and -2 count as paused and show the play icon; 0 shows the pause icon.
            mPaused = value < 0;
            ivPlayCtrl.setImageResource(mPaused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
        }
    }
}
