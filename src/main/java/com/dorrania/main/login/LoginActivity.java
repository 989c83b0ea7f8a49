/*
 * Phone-number login screen with two modes held in loginType: 0 sends an SMS verification code, 1
 * sends a hashed password. Both modes first pass isSurePhoneNum, then send a LoginReq. A 200 reply
 * starts a chain of three steps: store the login info, fetch the user to store its id, then fetch
 * the login info and open either SetBabyActivity or MainActivity before finishing. Requesting a
 * code disables its button and starts a once-per-second countdown driven by messages to mHandler.
 * onDestroy drops pending countdown messages and cancels the login and code requests.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.HtmlConfig;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.activity.BaseWebActivity;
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
import com.dorrania.main.login.reqbean.LoginReq;
import com.dorrania.main.login.resbean.LoginInfoRes;

public class LoginActivity extends AbsActivity {

    private TextView mBtnRegister;
    private TextView mBtnCodeType;
    private TextView mBtnPassType;
    private EditText mEtPhoneNum;
    private EditText mEtCode;
    private TextView mBtnGetCode;
    private EditText mEtPassword;
    private TextView mBtnLogin;
    private ImageView mBtnWxLogin;
    private CheckBox mCheckbox;
    private TextView mBtnXieyi;
    private LinearLayout mTipGroup;
    private LinearLayout mLlCode;
    private TextView mBtnForgetPassword;
    private LinearLayout mLlPass;
    /**
     * 0 means code login and 1 means password login; it starts at 0, so a tap on the code tab does
     * nothing until the password tab has been chosen.
     */
    private int loginType = 0;
    private String mGetCode;
    private String mGetCodeAgain;
    private Handler mHandler;
    /**
     * Length of the resend countdown in seconds.
     */
    private static final int TOTAL = 60;
    /**
     * Seconds left in the countdown; it is reset to TOTAL when the countdown ends, so the next
     * request starts again from 60.
     */
    private int mCount=TOTAL;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mBtnRegister = findViewById(R.id.btn_register);
        mBtnCodeType = findViewById(R.id.btn_code_type);
        mBtnPassType = findViewById(R.id.btn_pass_type);
        mEtPhoneNum = findViewById(R.id.et_phone_num);
        mEtCode = findViewById(R.id.et_code);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mEtPassword = findViewById(R.id.et_password);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnWxLogin = findViewById(R.id.btn_wx_login);
        mCheckbox = findViewById(R.id.checkbox);
        mBtnXieyi = findViewById(R.id.btn_xieyi);
        mTipGroup = findViewById(R.id.tip_group);
        mLlCode = findViewById(R.id.ll_code);
        mBtnForgetPassword = findViewById(R.id.btn_forget_password);
        mLlPass = findViewById(R.id.ll_pass);
        applyClickListener(mBtnRegister, mBtnCodeType, mBtnPassType, mBtnGetCode, mBtnLogin, mBtnWxLogin, mBtnXieyi, mBtnForgetPassword);
        // Both button labels are read once here so each countdown tick only joins strings.
        mGetCode = WordUtil.getString(R.string.main_register_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.main_register_get_code_again);
        // Each message is one tick of the countdown. The first message comes from doGetCode, so
        // mCount goes from 60 to 59 and the label reads the resend text with "(59s)"; the next
        // tick is posted 1000 ms later. After 59 more ticks mCount reaches 0, the original label
        // comes back, the count resets and the button is enabled again.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The count drops before it is shown, so the first value shown is TOTAL - 1 and
                // never 60.
                mCount--;
                if (mCount > 0) {
                    mBtnGetCode.setText(mGetCodeAgain+"(" + mCount + "s)");
                    if (mHandler != null) {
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
    public void doBusiness() {

    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.btn_register) {
            RegisterActivity.start(mContext);
        } else if (v.getId() == R.id.btn_code_type) {
            // A tap on the tab that is already active returns early; loginType is set before
            // changeLoginType runs because that method reads it to choose which input panel to
            // show.
            if (loginType == 0) return;
            loginType = 0;
            changeLoginType(mBtnCodeType);
        } else if (v.getId() == R.id.btn_pass_type) {
            if (loginType == 1) return;
            loginType = 1;
            changeLoginType(mBtnPassType);
        } else if (v.getId() == R.id.btn_get_code) {
            // The phone number is trimmed here and checked again inside doGetCode.
            doGetCode(mEtPhoneNum.getText().toString().trim());
        } else if (v.getId() == R.id.btn_login) {
            doLogin();
        } else if (v.getId() == R.id.btn_wx_login) {
            doWxLogin();
        } else if (v.getId() == R.id.btn_xieyi) {
            BaseWebActivity.forward(mContext, HtmlConfig.LOGIN_PRIVCAY);
        } else if (v.getId() == R.id.btn_forget_password) {
            //忘记密码
            ForgetPasswordActivity.start(mContext);
        }
    }

    /**
     * Shows only a toast and sends no request.
     */
    private void doWxLogin() {
        ToastUtil.show("微信登录");
    }

    /**
     * isSurePhoneNum returns true when the input is rejected, so a true result stops the login.
     * The phone format and the agreement checkbox are both checked before either mode runs.
     */
    private void doLogin() {
        String phone = mEtPhoneNum.getText().toString().trim();
        if (isSurePhoneNum(phone)) return;
        if (loginType == 0) {
            //验证码登录
            doCodeLogin();
        } else {
            //密码登录
            doPassLogin();
        }
    }

    /**
     * The request carries the device constant, the trimmed phone number and the MD5 of the Base64
     * form of the trimmed password's bytes, never the typed text itself.
     */
    private void doPassLogin() {
        LoginReq loginReq = new LoginReq();
        loginReq.setDevice(Constants.DEVICE);
        loginReq.setMobile(mEtPhoneNum.getText().toString().trim());
        loginReq.setPassword(MD5Util.getMD5(Base64Utils.encode(mEtPassword.getText().toString().trim().getBytes())));
        MainHttpUtils.loginByPass(loginReq, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only code 200 counts as success. Any other code shows the server message, and
                // the user stays on this screen.
                if (code == 200) {
                    onLoginSuccess(info);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "登录中");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * The returned login info is stored in the shared config before the user-info request starts.
     * The screen stays open until getLoginInfo gets a 200 reply.
     */
    private void onLoginSuccess(String info) {
        CommonAppConfig.getInstance().setLoginInfo(info, true);
        getUserInfo();
    }

    /**
     * On a 200 reply the id from the parsed UserInfo is stored, then the next step of the chain
     * starts. Any other code shows no message here.
     */
    private void getUserInfo() {
        CommonHttpUtil.getUsreInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    UserInfo userInfo = JsonUtil.getJsonToBean(info, UserInfo.class);
                    CommonAppConfig.getInstance().setId(userInfo.getId());
                    //获取后台信息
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

    private void getLoginInfo() {
        MainHttpUtils.getLoginInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // res.isBaby() decides where to go next: false opens SetBabyActivity and true
                // opens MainActivity. The flag is also kept in the shared config.
                if (code == 200) {
                    LoginInfoRes res = JsonUtil.getJsonToBean(info, LoginInfoRes.class);
                    boolean hasBaby = res.isBaby();
                    CommonAppConfig.getInstance().setSetBay(hasBaby);
                    if (!hasBaby) {
                        SetBabyActivity.start(mContext);
                    } else {
                        MainActivity.start(mContext);
                    }
                    // The screen closes on either branch, so Back from the next screen does not
                    // return to the login form.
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
     * Other screens can close this one by posting a message whose what equals
     * public_message_finsh_login. The base class handles the message first.
     */
    @Override
    public void onMessageEvent(Message message) {
        super.onMessageEvent(message);
        if (message.what == com.dorrania.common_res.R.id.public_message_finsh_login){
            finish();
        }
    }

    /**
     * Unlike the phone number, the code text is sent without trimming.
     */
    private void doCodeLogin() {
        LoginReq loginReq = new LoginReq();
        loginReq.setDevice(Constants.DEVICE);
        loginReq.setMobile(mEtPhoneNum.getText().toString().trim());
        loginReq.setCode(mEtCode.getText().toString());
        MainHttpUtils.loginByCode(loginReq, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    onLoginSuccess(info);
                }
                // The server message is shown whatever the code is, so on success it appears while
                // the user-info request runs.
                ToastUtil.show(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "登录中");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * Validation reads the phone field again rather than the parameter. With the only caller both
     * hold the same trimmed text, so the agreement checkbox must also be ticked before a code can
     * be requested.
     */
    private void doGetCode(String phone) {
        if (isSurePhoneNum(mEtPhoneNum.getText().toString().trim())) return;
        GetCodeReq getCodeReq = new GetCodeReq();
        getCodeReq.setMobile(phone);
        getCodeReq.setType(Constants.GET_CODE_TYPE_LOGIN);
        MainHttpUtils.getCode(getCodeReq, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    // The button is disabled only after a 200 reply, and the first tick is sent at
                    // once; a failed request leaves the button enabled so the user can retry.
                    mBtnGetCode.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Resets both tabs to grey 14 sp, then marks the tapped one black at 20 sp. The panel shown
     * follows loginType, so callers must set loginType before calling.
     */
    private void changeLoginType(TextView textView) {
        mBtnCodeType.setTextColor(ColorUtils.getColor(com.dorrania.common_res.R.color.public_888888));
        mBtnPassType.setTextColor(ColorUtils.getColor(com.dorrania.common_res.R.color.public_888888));
        mBtnCodeType.setTextSize(14);
        mBtnPassType.setTextSize(14);
        textView.setTextColor(ColorUtils.getColor(com.dorrania.common_res.R.color.pulbic_000000));
        textView.setTextSize(20);

        if (loginType == 0) {
            mLlPass.setVisibility(View.GONE);
            mLlCode.setVisibility(View.VISIBLE);
        } else {
            mLlCode.setVisibility(View.GONE);
            mLlPass.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns true when the phone number is rejected. The checks run in order: empty, bad format,
     * then agreement not ticked. The first one that fails shows its toast and stops the rest.
     * Focus moves back to the phone field only for the two phone checks.
     */
    private boolean isSurePhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.main_register_hint_phone);
            mEtPhoneNum.requestFocus();
            return true;
        }
        if (!PhoneNumUtils.validateMobileNumber(phone)) {
            ToastUtil.show(R.string.main_phone_error);
            mEtPhoneNum.requestFocus();
            return true;
        }
        if (!mCheckbox.isChecked()){
            ToastUtil.show(R.string.main_check_error);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are removed so the handler does not update views after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // These cancels use the same request tags that the password login, code login and get-code
        // calls use.
        MainHttpUtils.cancel(MainHttpConsts.LOGIN_PASWORD);
        MainHttpUtils.cancel(MainHttpConsts.LOGIN_CODE);
        MainHttpUtils.cancel(MainHttpConsts.GET_REGISTER_CODE);
    }
}
