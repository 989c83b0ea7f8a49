/*
 * Lists the current baby's prizes in a paged list with pull-to-refresh. The refresh view works
 * through the DataHelper set up in initRefreshView. It takes the adapter from the helper and asks
 * loadData for a page, then hands the response text to processData and reports the outcome to the
 * four success and failure hooks, which here only log. doBusiness starts the first load once
 * initView has configured the view.
 */
package com.dorrania.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.custom.CommonQuickRefreshView;
import com.dorrania.common.custom.RefreshQuickAdapter;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.main.adapter.PrizeMineAdapter;
import com.dorrania.main.bean.PrizeMineBean;
import com.dorrania.main.http.MainHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class PrizeMineActivity extends AbsActivity {
    private CommonQuickRefreshView mRefreshView;
    private PrizeMineAdapter mAdapter;
    /**
     * Total page count from the latest response; it is 0 until the first response is parsed.
     */
    private int mTotalPage;
    /**
     * The adapter is built on this list; the refresh view fills it through the adapter.
     */
    private final List<PrizeMineBean> mPrizeList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PrizeMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_prize_mine;
    }

    @Override
    public void initView() {
        mRefreshView = findViewById(R.id.refreshLayout);
        initRefreshView();
    }

    @Override
    public void doBusiness() {
        if (mRefreshView != null) {
            // Starts the first load through the helper configured in initRefreshView.
            mRefreshView.initData();
        }
    }

    private void initRefreshView() {
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshView.setEmptyLayoutId(com.dorrania.common.R.layout.public_view_empty, com.dorrania.common_res.R.mipmap.public_home_empty_palace_holder);
        mRefreshView.setDataHelper(new CommonQuickRefreshView.DataHelper<PrizeMineBean>() {

            @Override
            public RefreshQuickAdapter<PrizeMineBean, BaseViewHolder> getAdapter() {
                // The adapter is built once and reused, so repeated calls from the refresh view
                // get the same adapter bound to mPrizeList.
                if (mAdapter == null) {
                    mAdapter = new PrizeMineAdapter(mContext, mPrizeList);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The baby id is read from CommonAppConfig on every call, so each page uses the id
                // current at request time.
                MainHttpUtils.myPrizeList(CommonAppConfig.getInstance().getBabyId(), p, callback);
            }


            @Override
            public List<PrizeMineBean> processData(String info, int page) {
                JSONObject object = JSONObject.parseObject(info);
                // totalPage is reread from every response. A page past it returns an empty list
                // without parsing "list".
                mTotalPage = object.getIntValue("totalPage");
                // Example: with totalPage 3, page 4 returns an empty list and page 3 is still
                // parsed. With totalPage 0, any page above 0 returns empty.
                if (page > mTotalPage) {
                    return new ArrayList<>();
                }
                // Otherwise the list field is converted into PrizeMineBean objects for the refresh
                // view.
                return JsonUtil.getJsonToList(object.getString("list"), PrizeMineBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PrizeMineBean> list, int listCount, String info) {
                // These hooks only write to the log; the list contents themselves are handled by
                // the refresh view and the adapter.
                L.e("---", "onRefreshSuccess -- > listCount = " + listCount + "  info = " + info);
            }

            @Override
            public void onRefreshFailure() {
                L.e("---", "onRefreshFailure -- > ");
            }

            @Override
            public void onLoadMoreSuccess(List<PrizeMineBean> loadItemList, int loadItemCount) {
                L.e("---", "onLoadMoreSuccess -- > loadItemList = " + loadItemList.size() + "  loadItemCount = " + loadItemCount);
            }

            @Override
            public void onLoadMoreFailure() {
                L.e("---", "onLoadMoreFailure -- > ");
            }
        });
    }

    @Override
    public void onViewClick(View view) {

    }
}
