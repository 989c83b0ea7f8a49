/*
 * Lists the user's babies page by page through a refresh view and lets the user add a baby, make
 * one the default or delete one. mData is the list shared with the adapter, so click positions
 * index straight into it. Setting a default asks for confirmation first. After a 200 reply, both
 * setting a default and deleting reload the list, and setting a default also posts an
 * EventChangeBaby. The add button opens the baby form in add mode.
 */
package com.dorrania.main.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.custom.CommonMultiItemQuickRefreshView;
import com.dorrania.common.custom.RefreshMultiItemQuickAdapter;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common_res.widget.PublicAppToolbar;
import com.dorrania.main.R;
import com.dorrania.main.bean.BabyBean;
import com.dorrania.main.event.EventChangeBaby;
import com.dorrania.main.http.MainHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class BaByInformationListActivity extends AbsActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private PublicAppToolbar mPublicAppToolBar;
    private CommonMultiItemQuickRefreshView mRefreshView;
    private TextView mBtnAdd;
    private BabyListAdapter mAdapter;
    private List<BabyBean> mData = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent(context, BaByInformationListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_ba_by_information_list;
    }

    @Override
    public void initView() {
        mPublicAppToolBar = findViewById(R.id.public_app_tool_bar);
        mRefreshView = findViewById(R.id.refreshLayout);
        mBtnAdd = findViewById(R.id.btn_add);

        applyClickListener(mBtnAdd);
    }

    @Override
    public void doBusiness() {
        // The data helper must be installed before initData, which starts the first load through
        // it.
        initRefreshView();

        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }


    private void initRefreshView() {
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshView.setEmptyLayoutId(com.dorrania.common.R.layout.public_view_empty, com.dorrania.common_res.R.mipmap.public_home_empty_palace_holder);

        mRefreshView.setDataHelper(new CommonMultiItemQuickRefreshView.DataHelper<BabyBean>() {
            @Override
            public RefreshMultiItemQuickAdapter<BabyBean, BaseViewHolder> getAdapter() {
                // Built once over mData, so later reloads reuse the same list; the click listeners
                // are set again on each call.
                if (mAdapter == null) {
                    mAdapter = new BabyListAdapter(mContext, mData);
                }
                mAdapter.setOnItemClickListener(BaByInformationListActivity.this);
                mAdapter.setOnItemChildClickListener(BaByInformationListActivity.this);
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page the refresh view asks for, and the request passes its reply to the
                // refresh view's callback.
                MainHttpUtils.getBabyList(p, callback);
            }

            @Override
            public List<BabyBean> processData(String info, int p) {
                L.e("---", "processData -- > info = " + info + "  p = " + p);
                // Parses the raw JSON into beans. Position lookups use mData, the adapter's own list,
                // which the refresh view fills from this result.
                return JsonUtil.getJsonToList(info, BabyBean.class);
            }

            // No extra work is done on refresh or load-more results, whether they succeed or fail.
            @Override
            public void onRefreshSuccess(List<BabyBean> list, int listCount, String info) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<BabyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.btn_add) {
            // An empty id makes the form take its add path.
            BaByInformationActivity.start("", mContext);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row and tapping its set-default button both go through setDefaultBaby.
        setDefaultBaby(mData.get(position).getId(), position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.ll_set_moren) {
            setDefaultBaby(mData.get(position).getId(), position);
        } else if (id == R.id.ll_delete) {

            // Deletion runs at once, without a confirmation dialog.
            deleteBaby(mData.get(position).getId());
        }

    }

    /**
     * 设置默认宝宝
     */
    private void setDefaultBaby(String id, int position) {
        // Rows of type 1, drawn with the selected layout, return here without a dialog or a
        // request.
        if (mData.get(position).getItemType() == 1) return;
        DialogUtils.showSimpleDialog(mContext, "确认更换当前默认宝宝吗？", new DialogUtils.SimpleCallback2() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtils.setDefaultBaby(id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // On 200 the list reloads and an EventChangeBaby is sent under the
                        // main_change_baby id; other codes only show the server's message.
                        if (code == 200) {
                            if (mRefreshView != null) {
                                mRefreshView.initData();
                            }

                            sendMessage(R.id.main_change_baby, new EventChangeBaby());
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                dialog.dismiss();
            }
        });
    }

    private void deleteBaby(String id) {
        MainHttpUtils.deleteBaby(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 200) {
                    // On success the whole list reloads, so the removed row disappears; unlike
                    // setDefaultBaby, no event is sent.
                    mRefreshView.initData();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
