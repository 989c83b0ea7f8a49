/*
 * Runs the daily check-in screen for the current baby id. On start it builds a three-column prize
 * grid, asks the server whether today is already checked in, and loads the prize list. mBeans is
 * the one list shared by the adapter, the three top slot buttons and every click handler, so it is
 * refilled in place. The check-in flag drives the sign button and the day count. Message events
 * re-run the matching request. Grid taps open a preview or a gift picker, and child taps claim a
 * prize that has been reached and not yet claimed.
 */
package com.dorrania.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.widget.GridSpacingItemDecoration;
import com.dorrania.main.adapter.SignPrizeAdapter;
import com.dorrania.main.bean.ReceivePrizeReq;
import com.dorrania.main.bean.SignPrizeBean;
import com.dorrania.main.dialog.PreviewMedalDialog;
import com.dorrania.main.dialog.PrizeListDialog;
import com.dorrania.main.dialog.SignDialog;
import com.dorrania.main.dialog.SignRuleDialog;
import com.dorrania.main.http.MainHttpConsts;
import com.dorrania.main.http.MainHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Dec 打卡主界面
 */
public class SignNewsActivity extends AbsActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private LinearLayout mLlTop;
    private TextView mTvSubTitle;
    private LinearLayout mLlBtnSign1;
    private LinearLayout mLlBtnSign2;
    private LinearLayout mLlBtnSign3;
    private ProgressBar mPbExperience;
    private ImageView mIvBtnSign1;
    private ImageView mIvBtnSign2;
    private ImageView mIvBtnSign3;
    private RelativeLayout mRlProgres;
    private TextView mTvAllDays;
    private TextView mTvBtnSign;
    private TextView mTvBtnSignRule;
    private TextView mTvBtnPrizeMine;
    private RecyclerView mRcvPrize;
    private SignPrizeAdapter mAdapter;
    /**
     * True when the server reports today as checked in; set only in getTodaySign's callback, just
     * before changeState reads it.
     */
    private boolean mIsClock;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignNewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(com.dorrania.common_res.R.color.public_transparent));
        BarUtils.setStatusBarLightMode(this, true);
        mTvAllDays = findViewById(R.id.tv_all_days);
        mLlTop = findViewById(R.id.ll_top);
        mTvSubTitle = findViewById(R.id.tv_sub_title);
        mLlBtnSign1 = findViewById(R.id.ll_btn_sign_1);
        mLlBtnSign2 = findViewById(R.id.ll_btn_sign_2);
        mLlBtnSign3 = findViewById(R.id.ll_btn_sign_3);
        mPbExperience = findViewById(R.id.pb_experience);
        mIvBtnSign1 = findViewById(R.id.iv_btn_sign_1);
        mIvBtnSign2 = findViewById(R.id.iv_btn_sign_2);
        mIvBtnSign3 = findViewById(R.id.iv_btn_sign_3);
        mRlProgres = findViewById(R.id.rl_progres);
        mTvBtnSign = findViewById(R.id.tv_btn_sign);
        mTvBtnSignRule = findViewById(R.id.tv_btn_sign_rule);
        mTvBtnPrizeMine = findViewById(R.id.tv_btn_prize_mine);
        mRcvPrize = findViewById(R.id.rcv_prize);

        // These nine views are exactly the ids that onViewClick dispatches on.
        applyClickListener(mLlBtnSign1, mLlBtnSign2, mLlBtnSign3, mIvBtnSign1, mIvBtnSign2, mIvBtnSign3, mTvBtnSign, mTvBtnSignRule, mTvBtnPrizeMine);

    }

    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * initRcv runs before the requests so that mAdapter exists by the time getPrizeList's callback
     * notifies it.
     */
    @Override
    public void doBusiness() {
        initRcv();
        getTodaySign();
        getPrizeList();

    }

    /**
     * The adapter holds this same instance, passed in initRcv, so getPrizeList clears and refills
     * it rather than assigning a new list.
     */
    private List<SignPrizeBean> mBeans = new ArrayList<>();

    /**
     * On code 200, info is parsed as a JSON list of SignPrizeBean that replaces the list contents,
     * and the whole grid is redrawn; any other code leaves the current prizes shown.
     */
    private void getPrizeList() {
        MainHttpUtils.prizeList(CommonAppConfig.getInstance().getBabyId() , new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    List<SignPrizeBean> beans = JsonUtil.getJsonToList(info, SignPrizeBean.class);
                    if (mBeans != null) {
                        mBeans.clear();
                    }
                    mBeans.addAll(beans);
                    mAdapter.notifyDataSetChanged();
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
     * Only the exact string "true" counts as checked in; any other info, "false" included, means
     * not yet. A non-200 code leaves the flag unchanged and skips changeState.
     */
    private void getTodaySign() {
        MainHttpUtils.todayClockStatus( CommonAppConfig.getInstance().getBabyId(),new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    if (info.equals("true")) {
                        mIsClock = true;
                        changeState();
                    } else {
                        mIsClock = false;
                        changeState();
                    }

                }
            }

        });
    }

    /**
     * When checked in, the button is disabled so the sign dialog cannot be opened again. Both
     * branches refresh the bar and the day text from the stored sign-day count; for example, 5
     * gives progress 5 and "5".
     */
    private void changeState() {
        if (mIsClock) {
            mTvBtnSign.setBackground(getApplicationContext().getResources().getDrawable(com.dorrania.common_res.R.drawable.public_bg_oval_f5));
            mTvBtnSign.setText("今日已打卡");
            mTvBtnSign.setEnabled(false);
        } else {
            mTvBtnSign.setBackground(getApplicationContext().getResources().getDrawable(com.dorrania.common_res.R.drawable.public_btn_oval_color_yellow_primary));
            mTvBtnSign.setText("立即打卡");
            mTvBtnSign.setEnabled(true);
        }
        mPbExperience.setProgress(CommonAppConfig.getInstance().getSignDayNum());
        mTvAllDays.setText(CommonAppConfig.getInstance().getSignDayNum() + "");
    }

    /**
     * main_choose_gift reloads the prizes, and main_sign_success re-queries today's status, which
     * also refreshes the day count through changeState.
     */
    @Override
    public void onMessageEvent(Message msg) {
        super.onMessageEvent(msg);
        int what = msg.what;
        if (what == R.id.main_choose_gift) {
            getPrizeList();
        }else if(what == R.id.main_sign_success){
            getTodaySign();
        }
    }
    //一行三个
    private void initRcv() {


        mAdapter = new SignPrizeAdapter(mBeans);
        mRcvPrize.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The decoration's span count of 3 matches the GridLayoutManager's column count.
        mRcvPrize.addItemDecoration(new GridSpacingItemDecoration(3, DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_15), false));
        mRcvPrize.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }



    @Override
    public void onViewClick(View v) {
        int i = v.getId();
        // The three top slots map to indices 0, 1 and 2 of mBeans; a slot with no prize loaded
        // does nothing.
        if (i == R.id.ll_btn_sign_1) {
            onGiftIconClick(0);
        } else if (i == R.id.ll_btn_sign_2) {
            onGiftIconClick(1);
        } else if (i == R.id.ll_btn_sign_3) {
            onGiftIconClick(2);
        } else if (i == R.id.iv_btn_sign_1) {
            onGiftIconClick(0);
        } else if (i == R.id.iv_btn_sign_2) {
            onGiftIconClick(1);
        } else if (i == R.id.iv_btn_sign_3) {
            onGiftIconClick(2);
        } else if (i == R.id.tv_btn_sign) {
            // Reachable only while the button is enabled, that is, while today is not checked in.
            showSignDialog();
        } else if (i == R.id.tv_btn_sign_rule) {
            showRuleDialog();
        } else if (i == R.id.tv_btn_prize_mine) {
            PrizeMineActivity.start(mContext);
        }
    }

    private void showSignDialog() {
        SignDialog dialog = new SignDialog();
        dialog.show(getSupportFragmentManager(),"SignDialog");
    }

    /**
     * Passes the whole SignPrizeBean under SERIALIZABLE_DATA; position must be a valid index in
     * mBeans.
     */
    private void showPreviewDialog(int position) {
        PreviewMedalDialog previewMedalDialog = new PreviewMedalDialog();
        Bundle bundle =  new Bundle();
        bundle.putSerializable(Constants.SERIALIZABLE_DATA,mBeans.get(position));
        previewMedalDialog.setArguments(bundle);
        previewMedalDialog.setCancelable(true);
        previewMedalDialog.show(getSupportFragmentManager(),"PreviewMedalDialog");
    }

    /**
     * Opens the gift picker for a gift entry whose gift has not been chosen yet.
     */
    private void showPrizeListDialog(int position) {
        PrizeListDialog prizeListDialog = new PrizeListDialog();
        Bundle bundle =  new Bundle();
        // The id of the tapped entry.
        bundle.putString(Constants.ID,mBeans.get(position).getId());
        prizeListDialog.setArguments(bundle);
        prizeListDialog.setCancelable(true);
        prizeListDialog.show(getSupportFragmentManager(),"PrizeListDialog");
    }

    private void showRuleDialog() {
        SignRuleDialog signRuleDialog = new SignRuleDialog();
        signRuleDialog.show(getSupportFragmentManager(),"SignRuleDialog");
    }

    /**
     * Grid taps use the same routing as the top slot buttons.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onGiftIconClick(position);
    }

    /**
     * Out-of-range positions are ignored; for example, slot 3 (index 2) with only two prizes
     * loaded does nothing. A non-gift entry, or a gift that has already been chosen, opens the
     * preview; an unchosen gift opens the picker.
     */
    private void onGiftIconClick(int position) {
        if (position >= mBeans.size()) {
            return;
        }
        if (mBeans.get(position).isGift()){
            if (mBeans.get(position).getGiftChoose()) {
                showPreviewDialog(position);
            }else {
                showPrizeListDialog(position);
            }
        }else {
            showPreviewDialog(position);
        }

    }

    /**
     * The claim rules are checked in order. A day beyond the stored sign-day count is not reached
     * yet; for example, day 7 with 5 days signed returns. An entry already received returns. A
     * gift with no choice opens the picker first. Everything else is claimed.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (mBeans.get(position).getDay() > CommonAppConfig.getInstance().getSignDayNum()) {
            return;
        }
        if (mBeans.get(position).isReceive()) {
            return;
        }
        if (mBeans.get(position).isGift()){
            if (mBeans.get(position).getGiftChoose()) {
                doReceivePrize(position);
            }else {
                showPrizeListDialog(position);
            }
        }else {
            doReceivePrize(position);
        }
    }

    /**
     * Cancels the clock-state and prize-list requests by their tags when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainHttpUtils.cancel(MainHttpConsts.POST_CLOCK_STATE);
        MainHttpUtils.cancel(MainHttpConsts.POST_PRIZE_LIST);
    }



    /**
     * Sends the prize id and baby id. On code 200 it marks the bean received locally and redraws
     * only that row, without reloading the list. position is the index captured when the claim was
     * started.
     */
    private void doReceivePrize(int position) {
        ReceivePrizeReq req = new ReceivePrizeReq();
        req.setPrizeId(mBeans.get(position).getId());
        req.setUserBabyId(CommonAppConfig.getInstance().getBabyId());
        MainHttpUtils.receivePrize(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    mBeans.get(position).setReceive(true);
                    mAdapter.notifyItemChanged(position);
                }
            }
            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mContext, "领取中");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
}
