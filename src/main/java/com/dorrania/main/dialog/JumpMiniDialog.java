/*
 * Shows a centered, cancelable prompt whose text comes from the "text" argument. On confirm it
 * asks the WeChat SDK to open a release-type mini program, then closes. onActivityCreated reads
 * the argument before initView, because initView replaces the layout's text only when that
 * argument is non-empty.
 */
package com.dorrania.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppContext;
import com.dorrania.common.R;
import com.dorrania.common.dialog.AbsDialogFragment;
import com.dorrania.common.utils.DisplayUtil;

public class JumpMiniDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView mIvBtnCancel;
    private TextView mTvBtnSure,mTvContent;
    private String content;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.centerAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // About 70% of the width; integer division runs first, so the remainder is dropped before
        // scaling.
        params.width = DisplayUtil.screenWidthPx / 10 * 7;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced directly, so the dialog must be created with an arguments
        // Bundle; a missing "text" key just leaves the layout's default text in place.
        content = getArguments().getString("text");
        initView();
    }

    @Override
    protected int getLayoutId() {
        return com.dorrania.main.R.layout.dialog_jump_mini;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;
    }

    private void initView(){
        mIvBtnCancel = findViewById(com.dorrania.main.R.id.iv_btn_cancel);
        mTvBtnSure = findViewById(com.dorrania.main.R.id.tv_btn_sure);
        mTvContent = findViewById(com.dorrania.main.R.id.tv_content);
        mIvBtnCancel.setOnClickListener(this);
        mTvBtnSure.setOnClickListener(this);
        if(!TextUtils.isEmpty(content)){
            mTvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == com.dorrania.main.R.id.iv_btn_cancel){
            dismiss();
        }else if(i == com.dorrania.main.R.id.tv_btn_sure){
            // The launch request is sent first and the dialog closes right after, without waiting
            // for any result from the SDK.
            jumpUni();
            dismiss();
        }
    }

    private void jumpUni(){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(CommonAppContext.sInstance, Constants.WX_APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版 --- 默认正式版
        // sendReq hands the request to the SDK; its outcome comes back as a response of type
        // COMMAND_LAUNCH_WX_MINIPROGRAM, which is what onResp checks for.
        api.sendReq(req);
    }

    public void onResp(BaseResp resp) {
        // The cast happens only after the type check, so responses of any other type pass through
        // untouched.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg;

        }

    }
}
