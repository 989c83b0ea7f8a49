/*
 * Registers a new account by phone number, SMS code and password, then carries the user straight
 * into a logged-in session. The code button sends a register-type code request and, on success,
 * starts a 60-second countdown driven by a Handler that re-sends itself every second. The register
 * button checks the fields, hashes the password and posts the request. A 200 response starts a
 * chain of three calls in fixed order: store the login info, fetch the user record to store its
 * id, then fetch the login flags that decide whether the baby setup screen or the main screen
 * opens next.
 */
package com.dorrania.main.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.bean.UserInfo;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.Base64Utils;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.MD5Util;
import com.dorrania.common.utils.PhoneNumUtils;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common.utils.WordUtil;
import com.dorrania.main.MainActivity;
import com.dorrania.main.R;
import com.dorrania.main.http.MainHttpConsts;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.login.reqbean.GetCodeReq;
import com.dorrania.main.login.reqbean.RegisterReq;
import com.dorrania.main.login.resbean.LoginInfoRes;

public class RegisterActivity extends AbsActivity {

    private TextView mBtnLogin;
    private EditText mEtPhoneNum;
    private EditText mEtCode;
    private EditText mEtPassword;
    private EditText mEtPassConfirm;
    private TextView mBtnRegister;
    private TextView mBtnGetCode;
    private ImageView mBtnWxLogin;
    private Handler mHandler;
    /**
     * Seconds left in the code countdown. It starts at TOTAL and is reset to TOTAL when a
     * countdown ends, so the next request counts down from 60 again.
     */
    private int mCount = TOTAL;
    private static final int TOTAL = 60;
    private String mGetCode;
    /**
     * Button texts for the idle and counting states. They are read once in initView and reused by
     * every countdown tick.
     */
    private String mGetCodeAgain;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));
        BarUtils.setStatusBarLightMode(this, true);
        mBtnLogin = findViewById(R.id.btn_login);
        mEtPhoneNum = findViewById(R.id.et_phone_num);
        mEtCode = findViewById(R.id.et_code);
        mEtPassword = findViewById(R.id.et_password);
        mEtPassConfirm = findViewById(R.id.et_pass_confirm);
        mBtnRegister = findViewById(R.id.btn_register);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnWxLogin = findViewById(R.id.btn_wx_login);
        // All four views route their clicks to onViewClick.
        applyClickListener(mBtnLogin, mBtnRegister, mBtnGetCode, mBtnWxLogin);

        mGetCode = WordUtil.getString(R.string.main_register_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.main_register_get_code_again);
        // Each message is one countdown tick. Example: the first message arrives at once, mCount
        // drops from 60 to 59 and the button shows the again-text with (59s). Ticks repeat every
        // 1000 ms until the tick that brings mCount to 0 restores the idle text, resets mCount to
        // 60 and re-enables the button.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnGetCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        // Scheduling the next tick from inside the handler keeps a single chain of
                        // pending ticks running.
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnGetCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (mBtnGetCode != null) {
                        mBtnGetCode.setEnabled(true);
                    }
                }
            }
        };


    }

    @Override
    public void initData(Bundle bundle) {

    }


    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_login) {
            LoginActivity.start(mContext);
            finish();
        } else if (viewId == R.id.btn_register) {
            doRegister();
        } else if (viewId == R.id.btn_get_code) {
            // Passes the trimmed phone field. doGetCode re-reads the same field for validation, so
            // both see the same text.
            doGetCode(mEtPhoneNum.getText().toString().trim());
        } else if (viewId == R.id.btn_wx_login) {
            // WeChat login is not handled here
        }
    }

    private void doGetCode(String phoneNum) {
        // isSurePhoneNum returns true when the number is empty or fails the mobile format check,
        // after showing a toast and focusing the field, so true means stop here.
        if (isSurePhoneNum(mEtPhoneNum.getText().toString().trim())) {
            return;
        }
        GetCodeReq req = new GetCodeReq();
        req.setMobile(phoneNum);
        req.setType(Constants.GET_CODE_TYPE_REGISTER);
        MainHttpUtils.getCode(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    // The button is disabled before the first tick so it cannot send a second
                    // request while counting; only the final tick re-enables it. On a non-200 code
                    // the button stays enabled and no countdown starts.
                    mBtnGetCode.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
                // The server message is toasted for success and failure codes alike.
                ToastUtil.show(msg);

            }
        });
    }

    private void doRegister() {
        String phoneNum = mEtPhoneNum.getText().toString().trim();
        // Same convention as in doGetCode: true means the phone number was rejected and a toast
        // has already been shown.
        if (isSurePhoneNum(phoneNum)) {
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.main_register_hint_code);
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.main_register_hint_pass);
            return;
        }
        String passConfirm = mEtPassConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(passConfirm)) {
            ToastUtil.show(R.string.main_register_hint_pass_confirm);
            return;
        }
        // The comparison runs on trimmed text, so passwords that differ only in leading or
        // trailing whitespace count as equal.
        if (!password.equals(passConfirm)) {
            ToastUtil.show(R.string.main_register_pass_erro);
            return;
        }
        // Only this hash goes into the request; the plain password never does. getBytes uses the
        // platform default charset, which decides the bytes that are encoded.
        String md5Pass = MD5Util.getMD5(Base64Utils.encode(password.getBytes()));
        //Base64编码后再MD5
        RegisterReq req = new RegisterReq();
        req.setCode(code);
        req.setDevice(Constants.DEVICE);
        req.setPassword(md5Pass);
        req.setMobile(phoneNum);
        // A loading dialog is shown while the request runs. On 200 the response info is handed to
        // the login chain; otherwise the server message is toasted.
        MainHttpUtils.register(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    onLoginSuccess(info);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "注册中");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * First link of the post-register chain. The raw response info is stored as login info, with
     * flag true, before the user record is requested.
     */
    private void onLoginSuccess(String info) {
        CommonAppConfig.getInstance().setLoginInfo(info, true);
        getUsreInfo();
    }

    private void getUsreInfo() {
        CommonHttpUtil.getUsreInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    // The id stored here is what SetBabyActivity later reads to build its upload
                    // folder.
                    UserInfo bean = JsonUtil.getJsonToBean(info, UserInfo.class);
                    CommonAppConfig.getInstance().setId(bean.getId());
                    // On a non-200 code nothing is shown and the chain stops, leaving this screen
                    // open with the login info already stored.
                    getLoginInfo();
                }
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
     * 获取用户是否设置宝宝信息或者角色选择
     */
    private void getLoginInfo() {
        MainHttpUtils.getLoginInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    LoginInfoRes bean = JsonUtil.getJsonToBean(info, LoginInfoRes.class);
                    // Both flags are saved to the app config whatever screen opens next.
                    boolean baby = bean.isBaby();
                    boolean identity = bean.isIdentity();
                    CommonAppConfig.getInstance().setSetBay(baby);
                    CommonAppConfig.getInstance().setSetIdentity(identity);
                    // Example: baby false opens the baby setup screen, and baby true goes straight
                    // to the main screen. The identity flag is stored but plays no part in this
                    // choice.
                    if (!baby) {
                        SetBabyActivity.start(mContext);
                    } else {
                        MainActivity.start(mContext);
                    }
                    // Sends the finish-login message id with an empty payload, for any open screen
                    // that listens for it, before this activity finishes.
                    sendMessage(com.dorrania.common_res.R.id.public_message_finsh_login,"");

                    finish();
                } else {
                    ToastUtil.show(msg);
                }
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
     * Returns true when the number is rejected, after showing the matching toast and moving focus
     * to the phone field; false means the number passed both checks.
     */
    private boolean isSurePhoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(R.string.main_register_hint_phone);
            mEtPhoneNum.requestFocus();
            return true;
        }
        if (!PhoneNumUtils.validateMobileNumber(phoneNum)) {
            ToastUtil.show(R.string.main_phone_error);
            mEtPhoneNum.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void doBusiness() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler stops updating views of a destroyed
        // activity. The two cancels stop the register and code requests by their tags.
        mHandler.removeCallbacksAndMessages(null);
        MainHttpUtils.cancel(MainHttpConsts.REGISTER);
        MainHttpUtils.cancel(MainHttpConsts.GET_REGISTER_CODE);
    }
}
