/*
 * Lets the user pick one of eight identity tiles in a two-column grid and sends the choice to the
 * server. The tiles live in mdatas, and tile position p stands for identity p + 1, with 0 meaning
 * nothing chosen. Taps go through changeData, which keeps at most one tile highlighted and
 * refreshes only the rows that changed. The next button sends the most recently tapped identity
 * and opens the main screen on success.
 */
package com.dorrania.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DpUtil;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common.widget.GridSpacingItemDecoration;
import com.dorrania.main.MainActivity;
import com.dorrania.main.R;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.login.adapter.IdentityAdapter;
import com.dorrania.main.login.bean.IdentityBean;
import com.dorrania.main.login.reqbean.IdentityReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置身份
 */
public class SetIdentityActivity extends AbsActivity {
    private TextView mBtnNext;

    private RecyclerView mRcvIdentitys;
    private IdentityAdapter mAdapter;

    /**
     * Capacity 8 matches the number of tiles added in initData.
     */
    private List<IdentityBean> mdatas = new ArrayList<>(8);
    /**
     * Identity of the tile currently highlighted, 1-based; 0 means none.
     */
    private int mIdentity; //身份
    /**
     * Identity from the most recent tap, 1-based. This is the value the next button sends.
     */
    private int mNowIdentity;//现在身份

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetIdentityActivity.class));
    }

    @Override
    public void initData(Bundle bundle) {
        // Eight default beans are created before doBusiness builds the adapter over this same
        // list.
        int COUNT = 8;
        for (int i = 0; i < COUNT; i++) {
            mdatas.add(new IdentityBean());
        }
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_set_identity;
    }

    @Override
    public void initView() {
        mBtnNext = findViewById(R.id.btn_next);
        mRcvIdentitys = findViewById(R.id.rcv_identitys);
        applyClickListener(mBtnNext);
    }

    @Override
    public void doBusiness() {
        mAdapter = new IdentityAdapter(mdatas);
        int spanCount = 2;
        mRcvIdentitys.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        // Spacing comes from a dimension resource converted to pixels, with edges excluded
        // (false).
        mRcvIdentitys.addItemDecoration(new GridSpacingItemDecoration(spanCount, DpUtil.dp2pxDimisionPixelOffset(com.dorrania.common_res.R.dimen.public_dp_35), false));
        mRcvIdentitys.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeData(position);
            }
        });
    }

    private void changeData(int position) {
        // Example: tapping position 2 gives identity 3. Tapping the tile that is already
        // highlighted returns here with nothing changed.
        mNowIdentity = position + 1;
        if (mNowIdentity == mIdentity) {
            return;
        }
        /**
         * 之前有选择
         */
        if (mIdentity != 0) { //更改上次选择的状态
            // Clears the old highlight, shifting the 1-based identity back to its 0-based index.
            mdatas.get(mIdentity - 1).setSelect(false);
            mAdapter.notifyItemChanged(mIdentity - 1);
        }
        // Tiles of item type 1 are never highlighted. By this point the previous highlight is
        // already cleared, and mIdentity keeps its old value.
        if (mdatas.get(position).getItemType() == 1) {
            //占位数据不需要改变
            return;
        }
        mdatas.get(position).setSelect(true);
        mAdapter.notifyItemChanged(mNowIdentity - 1);
        // Records the new highlight so the next tap can clear it.
        mIdentity = mNowIdentity;
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_next) {
            // 0 means no tile has been tapped yet, so nothing is sent.
            if (mNowIdentity == 0) {
                ToastUtil.show("您还没有选择角色哦");
                return;
            }
            setIdentity();
        }
    }

    private void setIdentity(){
        IdentityReq req = new IdentityReq();
        // The request carries the last tapped identity; on 200 the main screen is started.
        req.setIdentity(mNowIdentity);
        MainHttpUtils.setIdentityType(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200){
                    //进入主页面
                    MainActivity.start(mContext);
                }
            }
        });
    }
}
