/*
 * Settings screen with three rows that open agreement pages in BaseWebActivity, plus a log-out
 * button and an account-deletion row. The base-class hooks supply the layout id and find the
 * views, and every click lands in onViewClick, which branches on the view id. Log-out and account
 * deletion each ask for confirmation in a simple dialog and then call the server. On success they
 * post a LoginOutEvent message, run LoginOutUtils.logout() and close this screen. initData and
 * doBusiness are left empty.
 */
package com.dorrania.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrania.common.HtmlConfig;
import com.dorrania.common.R;
import com.dorrania.common.event.LoginOutEvent;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.LoginOutUtils;

public class SettingActivity extends AbsActivity {

    private LinearLayout mLlUserAgreement;
    private LinearLayout mLlPrivacyAgreement;
    private LinearLayout mLlThirdPartyAgreement;
    private TextView mTvLoginOut;
    private LinearLayout mLLLoginOutAccount;

    /**
     * Takes no extras, so any Context can open the screen.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
         mLlUserAgreement = findViewById(R.id.ll_user_agreement);
         mLlPrivacyAgreement = findViewById(R.id.ll_privacy_agreement);
         mLlThirdPartyAgreement = findViewById(R.id.ll_third_party_agreement);
         mTvLoginOut = findViewById(R.id.btn_exit);
         mLLLoginOutAccount = findViewById(R.id.ll_logout_account);

        // The five views passed here are the ones onViewClick tests by id; a view left out of this
        // call gets no click handling.
        applyClickListener(mLlUserAgreement,mLlPrivacyAgreement,mLlThirdPartyAgreement,mTvLoginOut,mLLLoginOutAccount);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onViewClick(View v) {
        // An id that matches none of the branches below does nothing.
        int viewId = v.getId();
        if(viewId == R.id.ll_user_agreement){
            //用户协议
            BaseWebActivity.forward(mContext,HtmlConfig.LOGIN_PRIVCAY_USER);
        }else if(viewId == R.id.ll_privacy_agreement){
            //隐私协议
            BaseWebActivity.forward(mContext,HtmlConfig.LOGIN_PRIVCAY);

        }else if(viewId == R.id.ll_third_party_agreement){
            //第三方协议
            BaseWebActivity.forward(mContext,HtmlConfig.LOGIN_THIRD_PARTY_AGREEMENT);

        }else if(viewId == R.id.btn_exit){
            //退出登录
            DialogUtils.showSimpleDialog(mContext, "确认退出吗？", (dialog, content) -> {
                //退出接口
                CommonHttpUtil.loginOut(new HttpCallback() {
                    // Only success is overridden, so finish() runs only after the server accepts
                    // the log-out; in any other case this screen stays open.
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The message goes out before local state is cleared and before finish(),
                        // while this activity is still alive to send it.
                        sendMessage(com.dorrania.common_res.R.id.public_message_finsh_login,new LoginOutEvent());
                        LoginOutUtils.logout();
                        finish();
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        // Returning true asks for a loading dialog while the request runs;
                        // createLoadingDialog below builds it.
                        return true;
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUtils.loadingDialog(mContext,"正在退出");
                    }
                });
            });

        }else if(viewId == R.id.ll_logout_account){
            // Same flow as log-out: confirm, call the server, then on success the same message,
            // logout() and finish(). Only the prompt text and the endpoint differ, and the loading
            // text is shared.
            DialogUtils.showSimpleDialog(mContext, "注销后该账号将不可使用，确认注销？", (dialog, content) -> {
                        //注销接口
                        CommonHttpUtil.loginOutAccount(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                sendMessage(com.dorrania.common_res.R.id.public_message_finsh_login,new LoginOutEvent());
                                LoginOutUtils.logout();
                                finish();
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }

                            @Override
                            public Dialog createLoadingDialog() {
                                return DialogUtils.loadingDialog(mContext,"正在退出");
                            }
                        });
                    }
            );
        }
    }

    @Override
    public void doBusiness() {

    }
}
