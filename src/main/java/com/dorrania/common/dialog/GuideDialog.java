/*
 * Shows a dialog, full screen width and match-parent height, with one image and reports a tap on
 * it back to the caller. The caller puts a position and an int image resource into the arguments
 * bundle; onActivityCreated reads both and loads the image. A tap on the image passes both values
 * to the OnGuideClickListener and then dismisses the dialog.
 */
package com.dorrania.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorrania.common.Constants;
import com.dorrania.common.R;
import com.dorrania.common.inter.OnGuideClickListener;
import com.dorrania.common.utils.DisplayUtil;
import com.dorrania.common.utils.ImgLoader;

public class GuideDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView mIvImage;
    private int mDrawable;
    private int mPosition;
    private OnGuideClickListener onGuideClickListener;

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.centerAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.screenWidthPx;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public OnGuideClickListener getOnGuideClickListener() {
        return onGuideClickListener;
    }

    public void setOnGuideClickListener(OnGuideClickListener onGuideClickListener) {
        this.onGuideClickListener = onGuideClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must not be null here; a key missing from the bundle reads as 0.
        mPosition = getArguments().getInt(Constants.POSITION);
        mDrawable = getArguments().getInt(Constants.SERIALIZABLE_DATA);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_guide;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;
    }

    private void initView() {
        mIvImage = findViewById(R.id.iv_image_guide);
        mIvImage.setOnClickListener(this);
        // mDrawable is an int, passed to ImgLoader as the image source.
        ImgLoader.display(mContext, mDrawable, mIvImage);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_image_guide) {
            // dismiss sits inside the null check, so with no listener set a tap does nothing and
            // the dialog stays open.
            if (onGuideClickListener != null){
                onGuideClickListener.onGuideClickListener(mPosition, mDrawable);
                dismiss();
            }
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
