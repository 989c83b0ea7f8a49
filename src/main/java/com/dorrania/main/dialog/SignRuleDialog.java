/*
 * Shows a centered, cancelable dialog built from the dialog_sign_rule layout, with no input and no
 * request. Window animation, size and style come through the base class hooks, and the width is
 * about seven tenths of the screen. initView runs from onActivityCreated after super and wires the
 * two buttons.
 */
package com.dorrania.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrania.common.R;
import com.dorrania.common.dialog.AbsDialogFragment;
import com.dorrania.common.utils.DisplayUtil;

public class SignRuleDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView mIvBtnCancel;
    private TextView mTvBtnSure;


    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.centerAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // About 70% of the screen width, narrower than the 80% check-in dialog.
        params.width = (DisplayUtil.screenWidthPx) / 10 * 7;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return com.dorrania.main.R.layout.dialog_sign_rule;
    }


    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;

    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * No text view is looked up here; the rule content comes only from the layout.
     */
    private void initView() {
        mIvBtnCancel = findViewById(com.dorrania.main.R.id.iv_btn_cancel);
        mTvBtnSure = findViewById(com.dorrania.main.R.id.tv_btn_sure);
        mIvBtnCancel.setOnClickListener(this);
        mTvBtnSure.setOnClickListener(this);

    }

    /**
     * Both buttons lead to the same dismiss, so close and confirm act alike; a click from any
     * other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.dorrania.main.R.id.iv_btn_cancel) {
            dismiss();
        } else if (id == com.dorrania.main.R.id.tv_btn_sure) {
            dismiss();
        }
    }


}
