package com.dorrania.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.AppUtils;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.R;
import com.dorrania.common.http.CommonHttpConsts;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.ToastUtil;

import java.io.File;

/**
 * Shows a version-update prompt and then the progress of the APK download. The caller sets the
 * content, version name, force flag and listener before the dialog is shown; onActivityCreated
 * binds them into the views. Confirm and cancel clicks are forwarded to the ActionListener, while
 * the download code calls onProgress, onSuccess or onError, which switch between showing the
 * confirm button and showing the progress row. The back key and outside touches do not close it.
 */
public class VersionUpdateDialog extends AbsDialogFragment implements View.OnClickListener {
    private String mVersionName;
    private String mContent;
    private ActionListener mActionListener;
    /**
     * Read in onActivityCreated, so it takes effect only if set before the dialog is created; when
     * true the cancel icon is hidden.
     */
    private boolean mIsForceUpdate = false;
    private ProgressBar mProgressBar;
    private TextView mTvLoading;
    private TextView mTvVersionName;
    private LinearLayout llProgress;
    private ImageView ivCancel;
    private Button tvConfirm;
    private TextView tvProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_version_update_tip;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The listener returns true for every back-key event, so it is consumed and never
            // closes the dialog; all other keys pass through.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        TextView tv = mRootView.findViewById(R.id.content);
        tv.setText(mContent);
        llProgress=mRootView.findViewById(R.id.ll_progress);
        tvProgress=mRootView.findViewById(R.id.tv_progress);
        tvConfirm=mRootView.findViewById(R.id.btn_confirm);
        tvConfirm.setOnClickListener(this);
        ivCancel=mRootView.findViewById(R.id.btn_cancel);
        mProgressBar =findViewById(R.id.progress_bar);
        mTvLoading = findViewById(R.id.tv_downloading);
        mTvVersionName = findViewById(R.id.tv_version);
        // For example, a version name of 2.1.0 shows as V-2.1.0.
        mTvVersionName.setText("V-"+mVersionName);
        ivCancel.setOnClickListener(this);
        if (mIsForceUpdate){
            ivCancel.setVisibility(View.GONE);
        }else{
            ivCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_confirm) {
            // Confirm only forwards to the listener; this dialog does not start the download or
            // change any view itself.
            if (mActionListener != null)
                mActionListener.onConfirmClick(mContext, this);

        } else if (viewId == R.id.btn_cancel) {
            if (mActionListener != null) {
                mActionListener.onCancleClick(mContext, this);
                // The version name is stored in CommonAppConfig only when a listener is present;
                // without one, cancel does nothing.
                CommonAppConfig.getInstance().setmHidVersionName(mVersionName);
            }
        }
    }


    @Override
    protected boolean canCancel() {
        return false;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public interface ActionListener {
        void onCancleClick(Context context, DialogFragment dialog);

        void onConfirmClick(Context context, DialogFragment dialog);
    }

    public String getmVersionName() {
        return mVersionName;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public void setIsForceUpdate(boolean mIsForceUpdate) {
        this.mIsForceUpdate = mIsForceUpdate;
    }


    /**
     * Called once the file is downloaded: it brings back the confirm button, hides the progress
     * views and hands the file's absolute path to AppUtils.installApp to start the install.
     */
    public void onSuccess(File file) {
        ToastUtil.show("下载完成");
        tvConfirm.setVisibility(View.VISIBLE);
        mTvLoading.setVisibility(View.GONE);
        llProgress.setVisibility(View.GONE);
        Log.e("apkadress",file.getAbsolutePath());
        AppUtils.installApp(file.getAbsolutePath());
    }

    public void onProgress(int progress) {
        // Progress is expected in 0..100 and is shown out of 100.
        tvConfirm.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.VISIBLE);
        llProgress.setVisibility(View.VISIBLE);
        // For example, a progress of 42 sets the text to 42/100 and the bar to 42.
        tvProgress.setText(progress+"/100");
        mProgressBar.setProgress(progress);
    }


    /**
     * Cancels the request tagged DOWNLOAD_APK, resets the text to 0/100 and shows confirm again,
     * so the user can tap it to retry.
     */
    public void onError(Throwable e) {
        ToastUtil.show(R.string.version_download_url_error_2);
        CommonHttpUtil.cancel(CommonHttpConsts.DOWNLOAD_APK);
        tvConfirm.setVisibility(View.VISIBLE);
        llProgress.setVisibility(View.GONE);
        tvProgress.setText("0/100");
        mTvLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Clears the listener before teardown; onClick checks for null, so a later click reaches
        // no caller.
        mActionListener = null;
        super.onDestroy();
    }
}
