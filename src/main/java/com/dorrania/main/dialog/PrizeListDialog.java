/*
 * Bottom sheet that lists prizes in a three-column grid and lets the user claim one against the
 * gift id passed under Constants.ID. onActivityCreated binds the views, builds the adapter over
 * the shared mDatas list and only then fetches the list, so the response has an adapter to notify.
 * Taps update two indexes: the last tapped item and the item drawn as checked. Confirming opens a
 * second confirmation dialog, then sends the choice and, on success, posts the same
 * main_choose_gift EventBus message as the preview dialog.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.R;
import com.dorrania.common.dialog.AbsDialogFragment;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.DisplayUtil;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common.widget.GridSpacingItemDecoration;
import com.dorrania.main.adapter.SignPrizeMoreAdapter;
import com.dorrania.main.bean.ReceivePrizeReq;
import com.dorrania.main.bean.SignPrizeMoreBean;
import com.dorrania.main.event.EventChooseGift;
import com.dorrania.main.http.MainHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrizeListDialog extends AbsDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView mIvBtnCancel;
    private TextView mTvBtnSure;
    private RecyclerView mRcvList;
    private SignPrizeMoreAdapter mAdapter;
    private List<SignPrizeMoreBean> mDatas = new ArrayList<>();
    /**
     * Both are indexes into mDatas, and -1 means unset: mNowSelectPosition is the last tapped
     * item, mSelectPosition the item currently drawn as checked.
     */
    private int mSelectPosition = -1, mNowSelectPosition = -1;
    private String mGiftId;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The division runs first: a 2340 px tall screen gives 2340 / 8 = 292, then 292 * 5 = 1460
        // px.
        params.height = DisplayUtil.screenhightPx / 8 * 5;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGiftId = getArguments().getString(Constants.ID);
        initView();
        initRcv();
        getGiftList();
    }

    private void getGiftList() {
        MainHttpUtils.giftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    // Results are appended to the list, not swapped in; getGiftList is called only
                    // from onActivityCreated.
                    mDatas.addAll(JsonUtil.getJsonToList(info, SignPrizeMoreBean.class));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRcv() {
        mAdapter = new SignPrizeMoreAdapter(mDatas);
        mRcvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRcvList.addItemDecoration(new GridSpacingItemDecoration(3, DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), true));
        mRcvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return com.dorrania.main.R.layout.dialog_prize_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog1;
    }

    private void initView() {
        mIvBtnCancel = findViewById(com.dorrania.main.R.id.iv_btn_cancel);
        mRcvList = findViewById(com.dorrania.main.R.id.rcv_list);
        mTvBtnSure = findViewById(com.dorrania.main.R.id.tv_btn_sure);
        mIvBtnCancel.setOnClickListener(this);
        mTvBtnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.dorrania.main.R.id.iv_btn_cancel) {
            dismiss();
        } else if (i == com.dorrania.main.R.id.tv_btn_sure) {
            // -1 means no item has been tapped since the sheet opened.
            if(mNowSelectPosition == -1){
                ToastUtil.show("您还没有选择奖品哦！");
                return;
            }
            DialogUtils.showSimpleDialog(mContext, "奖品一经选定无法更改，您确定要选择该奖品吗？", new DialogUtils.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // The sheet is dismissed before the request is sent; the request's success
                    // callback calls dismiss again.
                    dismiss();
                    doChoose(mNowSelectPosition);
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every tap records its position, even when the item below turns out not to be checkable.
        mNowSelectPosition = position;
        // Tapping the item that is already checked does nothing more, so a check cannot be toggled
        // off.
        if (position == mSelectPosition) {
            return;
        }
        // Example: with item 2 checked and item 5 tapped, item 2 is unchecked and redrawn, then
        // item 5 is checked if its type is not 1, leaving both indexes at 5.
        if (mSelectPosition != -1) {
            mDatas.get(mSelectPosition).setChecked(false);
            mAdapter.notifyItemChanged(mSelectPosition);
        }
        // Items of type 1 are never checked; tapping one still clears the earlier check but leaves
        // mSelectPosition on that earlier, now unchecked, item.
        if (mDatas.get(position).getItemType() != 1) {
            mDatas.get(position).setChecked(true);
            mAdapter.notifyItemChanged(mNowSelectPosition);
            mSelectPosition = mNowSelectPosition;
        }
    }

    private void doChoose(int position) {
        ReceivePrizeReq req = new ReceivePrizeReq();
        req.setGiftId(mGiftId);
        // The position used is the one held when the user confirmed.
        req.setPrizeId(mDatas.get(position).getId());
        req.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        // On code 200 the shared refresh message is posted; other codes show nothing here.
        MainHttpUtils.chooseGift(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {

                    Message message = new Message();
                    message.what = com.dorrania.main.R.id.main_choose_gift;
                    message.obj = new EventChooseGift();
                    EventBus.getDefault().post(message);

                    dismiss();
                }
            }
        });
    }
}
