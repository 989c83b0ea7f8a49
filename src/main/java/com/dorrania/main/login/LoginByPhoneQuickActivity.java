/*
 * Entry screen for one-tap phone login. It sets a transparent status bar, then wires three
 * buttons: the quick-login button only shows a toast, the other-login button opens LoginActivity,
 * and the agreement link opens the privacy page. The phone-number text, checkbox and tip group are
 * looked up, but no shown handler reads them.
 */
package com.dorrania.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.HtmlConfig;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.activity.BaseWebActivity;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.main.R;

public class LoginByPhoneQuickActivity extends AbsActivity {

    private TextView mTvPhoneNumber;
    private TextView mBtnQuickLogin;
    private TextView mBtnJumpLogin;
    private CheckBox mCheckbox;
    private TextView mBtnXieyi;
    private LinearLayout mTipGroup;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginByPhoneQuickActivity.class));
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_login_by_phone_quick;
    }

    @Override
    public void initView() {
        // Makes the status bar transparent and turns light mode off, so the status bar icons are
        // drawn light over the layout behind them.
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));
        BarUtils.setStatusBarLightMode(this, false);
        mTvPhoneNumber = findViewById(R.id.tv_phone_number);
        mBtnQuickLogin = findViewById(R.id.btn_quick_login);
        mBtnJumpLogin = findViewById(R.id.btn_jump_login);
        mCheckbox = findViewById(R.id.checkbox);
        mBtnXieyi = findViewById(R.id.btn_xieyi);
        mTipGroup = findViewById(R.id.tip_group);
        applyClickListener(mBtnQuickLogin,mBtnJumpLogin,mBtnXieyi);

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onViewClick(View v) {
        if (v.getId()==R.id.btn_quick_login){
            ToastUtil.show("一键登录");
        }else if (v.getId()==R.id.btn_jump_login){
            // This screen is not finished, so Back from LoginActivity returns here.
            LoginActivity.start(mContext);
        }else if (v.getId()==R.id.btn_xieyi){
            // Opens the same privacy page that LoginActivity's agreement link opens.
            BaseWebActivity.forward(mContext,HtmlConfig.LOGIN_PRIVCAY);
        }
    }
}
