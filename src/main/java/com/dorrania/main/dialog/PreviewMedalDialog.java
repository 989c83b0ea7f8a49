/*
 * Shows one sign-in prize from a SignPrizeBean passed as a serializable argument: its icon, its
 * name and a state button whose label, background and enabled flag follow the prize's itemType.
 * Tapping the enabled button sends a receive request with the prize id and the current baby id. On
 * code 200 a Message wrapping EventChooseGift is posted on the default EventBus and the dialog
 * closes. The server's msg is toasted in every case.
 */
package com.dorrania.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonAppContext;
import com.dorrania.common.R;
import com.dorrania.common.dialog.AbsDialogFragment;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.DisplayUtil;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.main.bean.ReceivePrizeReq;
import com.dorrania.main.bean.SignPrizeBean;
import com.dorrania.main.event.EventChooseGift;
import com.dorrania.main.http.MainHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class PreviewMedalDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView mIvImage;
    private TextView mTvName, mTvBtnState;
    private SignPrizeBean mBean;
    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.centerAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // On a 1080 px wide screen this gives 1080 / 10 = 108, then 108 * 7 = 756 px.
        params.width = DisplayUtil.screenWidthPx / 10 * 7;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // mBean must be stored under Constants.SERIALIZABLE_DATA, because initView reads its icon,
        // name and type with no null check.
        mBean = (SignPrizeBean) bundle.getSerializable(Constants.SERIALIZABLE_DATA);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return com.dorrania.main.R.layout.dialog_prize_preview;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;
    }

    private void initView() {
        mIvImage = findViewById(com.dorrania.main.R.id.iv_image);
        mTvName = findViewById(com.dorrania.main.R.id.tv_name);
        mTvBtnState = findViewById(com.dorrania.main.R.id.tv_btn_state);
        mTvBtnState.setOnClickListener(this);
        ImgLoader.display(mContext, mBean.getIcon(), mIvImage);
        mTvName.setText(mBean.getName());
        // itemType 0 shows the "never" text, 2 (reached, not yet received) shows the "get" text
        // and 1 (received) shows "had get". Only type 2 enables the button.
        if (mBean.getItemType() == 0) {
            showButtonUI(com.dorrania.main.R.string.main_sign_never, com.dorrania.common_res.R.drawable.public_bg_oval_gray, false);
        } else if (mBean.getItemType() == 2) {
            showButtonUI(com.dorrania.main.R.string.main_sign_get, com.dorrania.common_res.R.drawable.public_btn_oval_color_yellow_primary, true);
        } else {
            showButtonUI(com.dorrania.main.R.string.main_sign_had_get, com.dorrania.common_res.R.drawable.public_bg_oval_gray, false);
        }
    }

    /**
     * Sets label, background and enabled state in one call; a disabled view gets no clicks, so for
     * types 0 and 1 onClick is never reached and no receive request is sent.
     */
    private void showButtonUI(int strId, int bgId, boolean enableClick) {
        mTvBtnState.setText(strId);
        // The drawable is loaded through the application context rather than mContext.
        mTvBtnState.setBackground(CommonAppContext.sInstance.getDrawable(bgId));
        mTvBtnState.setEnabled(enableClick);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.dorrania.main.R.id.tv_btn_state) {
            doReceivePrize();
        }
    }

    private void doReceivePrize() {
        ReceivePrizeReq req = new ReceivePrizeReq();
        req.setPrizeId(mBean.getId());
        req.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        MainHttpUtils.receivePrize(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only code 200 posts the event and closes the dialog; any other code leaves the
                // dialog open with the button still enabled, and msg is toasted either way.
                if (code == 200) {
                    Message message = new Message();
                    // Subscribers tell this event apart by message.what, the main_choose_gift id,
                    // which is the same value PrizeListDialog posts after a gift is chosen.
                    message.what = com.dorrania.main.R.id.main_choose_gift;
                    message.obj = new EventChooseGift();
                    EventBus.getDefault().post(message);
                    dismiss();
                }
                ToastUtil.show(msg);
            }

            @Override
            public boolean showLoadingDialog() {
                // Together with createLoadingDialog, this asks the callback to show a loading
                // dialog while the receive request runs.
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "领取中");
            }
        });
    }
}
