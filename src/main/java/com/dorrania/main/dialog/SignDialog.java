/*
 * Shows a centered, cancelable dialog where the user types a text and confirms a daily check-in.
 * initView runs from onActivityCreated, after super, and finds the views of the dialog_sign
 * layout. If the confirm tap finds the text empty, the field's hint is shown as a toast. Otherwise
 * doSign sends the current baby id, with the text as book name, through MainHttpUtils.todayClock.
 * A 200 reply raises the stored sign-day count, posts a Message holding an EventSignSuccess on the
 * default EventBus and dismisses; the reply message is toasted in each onSuccess call.
 */
package com.dorrania.main.dialog;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.R;
import com.dorrania.common.dialog.AbsDialogFragment;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DisplayUtil;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.main.bean.ReceivePrizeReq;
import com.dorrania.main.event.EventSignSuccess;
import com.dorrania.main.http.MainHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class SignDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView mIvBtnCancel;
    private TextView mTvBtnSure;
    /**
     * Only read as text: it supplies the check-in text and, when that is empty, its hint as the
     * prompt.
     */
    private TextView mEtContent;


    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.centerAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Divides before multiplying to get about 80% of the screen width; a remainder under 10 px
        // is dropped.
        params.width = (DisplayUtil.screenWidthPx) / 10 * 8;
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
        return com.dorrania.main.R.layout.dialog_sign;
    }


    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;

    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    private void initView() {
        mIvBtnCancel = findViewById(com.dorrania.main.R.id.iv_btn_cancel);
        mTvBtnSure = findViewById(com.dorrania.main.R.id.tv_btn_sure);
        mEtContent = findViewById(com.dorrania.main.R.id.et_content);
        mIvBtnCancel.setOnClickListener(this);
        mTvBtnSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.dorrania.main.R.id.iv_btn_cancel) {
            dismiss();
        } else if (id == com.dorrania.main.R.id.tv_btn_sure) {
            // TextUtils.isEmpty is true only for null or length zero, so a text of only spaces
            // passes and is sent.
            if (TextUtils.isEmpty(mEtContent.getText())) {
                ToastUtil.show(mEtContent.getHint().toString());
                return;
            }
            doSign();
        }
    }

    private void doSign() {
        ReceivePrizeReq args = new ReceivePrizeReq();
        // The check-in is tied to the baby id currently held in CommonAppConfig.
        args.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        args.setBookName(mEtContent.getText().toString());
        MainHttpUtils.todayClock(args, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only code 200 counts as success; any other code leaves the count and the dialog
                // as they are, but msg is still toasted below.
                if (code == 200) {
                    // Local read-modify-write of the shared count, e.g. 4 becomes 5; the value is
                    // not reloaded from the server.
                    CommonAppConfig.getInstance().setSignDayNum(CommonAppConfig.getInstance().getSignDayNum() + 1);
                    //通知签到成功
                    Message message = new Message();
                    // The event is wrapped in a Message whose what is the main_sign_success id, so
                    // the bus carries a Message, not a bare EventSignSuccess.
                    message.what = com.dorrania.main.R.id.main_sign_success;
                    message.obj = new EventSignSuccess();
                    EventBus.getDefault().post(message);
                    // SignDialog.this is needed because a plain this inside the callback would be
                    // the HttpCallback.
                    SignDialog.this.dismiss();
                }
                ToastUtil.show(msg);
            }
        });
    }


}
