/*
 * Wraps a SmartRefreshLayout, a RecyclerView and overlay containers for loading, empty and failure
 * states, and runs paged loading through a caller-supplied DataHelper. Pull-to-refresh, initData
 * and the reload button call refresh, which resets the page to 1 and passes mRefreshCallback to
 * loadData. A load-more pull advances the page and passes mLoadMoreCallback instead. Both
 * callbacks parse the raw response with processData, push the items into a RefreshQuickAdapter and
 * toggle the overlays. They tell the refresh layout that no more data exists when a page holds
 * fewer items than mItemCount. The child views only exist after onFinishInflate, so setDataHelper
 * and setLayoutManager must be called after inflation and before loading.
 */
package com.dorrania.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorrania.common.R;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common.widget.GridSpacingItemDecoration;

import java.util.List;

public class CommonQuickRefreshView extends FrameLayout implements View.OnClickListener{
    private Context mContext;
    private int mPageCount;//当前页
    /**
     * A returned list shorter than this is taken as the last page. It defaults to 2 when the XML
     * attribute is absent.
     */
    private int mItemCount;//每页数量

    /**
     * This layout must contain refreshLayout, no_data_container, loading_container with
     * public_refresh_header_logo, load_failure, recyclerView and footer. btn_reload is optional.
     */
    private int mLayoutRes;
    private FrameLayout mLoadingLayout;//加载动画

    private SmartRefreshLayout mSmartRefreshLayout;

    private FrameLayout mEmptyLayout;//null时显示

    private View mLoadFailureView;//加载失败

    private RecyclerView mRecyclerView;

    private PublicRefreshHeader mHeader;
    private ClassicsFooter mFooter;

    private boolean mRefreshEnable;

    private boolean mLoadMoreEnable;

    private View mContentView;//根视图

    /**
     * Held as a raw type. While it is null, refresh and loadMore send no request.
     */
    private DataHelper mDataHelper;

    private AnimationDrawable mAnimation;

    public CommonQuickRefreshView(Context context) {
        this(context, null);
    }

    public CommonQuickRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the XML attributes once. Refresh and load-more default to enabled, and the page size
     * defaults to 2.
     */
    public CommonQuickRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CommonQuickRefreshView);
        mRefreshEnable = t.getBoolean(R.styleable.CommonQuickRefreshView_qcrv_refreshEnable, true);
        mLoadMoreEnable = t.getBoolean(R.styleable.CommonQuickRefreshView_qcrv_loadMoreEnable, true);
        mLayoutRes = t.getResourceId(R.styleable.CommonQuickRefreshView_qcrv_layout, R.layout.view_refresh_default);
        mItemCount = t.getInteger(R.styleable.CommonQuickRefreshView_qcrv_itemCount, 2);
        t.recycle();
    }

    @Override
    protected void onFinishInflate() {
        L.e("CommonQuickRefreshView", "onFinishInflate-->执行");
        super.onFinishInflate();
        // The layout is inflated without attaching and then added, so its root layout params are
        // resolved against this FrameLayout.
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutRes, this, false);
        addView(mContentView);
        mSmartRefreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // Lets load-more trigger even when a short first page does not fill the screen, unless
        // no-more-data has already been set.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        //空数据
        mEmptyLayout = mContentView.findViewById(R.id.no_data_container);
        //加载动画
        mLoadingLayout = mContentView.findViewById(R.id.loading_container);
        ImageView imageView = mLoadingLayout.findViewById(R.id.public_refresh_header_logo);
        // The logo's drawable must be an AnimationDrawable or this cast throws. Starting it here
        // animates the loading overlay from first display.
        mAnimation = (AnimationDrawable) imageView.getDrawable();
        mAnimation.start();

        mLoadFailureView = mContentView.findViewById(R.id.load_failure);

        mRecyclerView = mContentView.findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(true);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // The XML flags are applied after the listeners are in place. The public setters change
        // only the layout, not these fields.
        mSmartRefreshLayout.setEnableRefresh(mRefreshEnable);
        mSmartRefreshLayout.setEnableLoadMore(mLoadMoreEnable);
        // The reload button is optional, and onClick only reacts to this id.
        View btn_reload = mContentView.findViewById(R.id.btn_reload);
        if(btn_reload != null){
            btn_reload.setOnClickListener(this);
        }
        int textColor = ContextCompat.getColor(mContext, com.dorrania.common_res.R.color.public_333333);
        // The footer must exist because it is configured below. The header reference is stored but
        // not used in this class.
        mHeader = findViewById(R.id.header);
        mFooter = findViewById(R.id.footer);
        mFooter.setAccentColor(textColor);
        mFooter.setTextSizeTitle(14);
    }

    public SmartRefreshLayout getmSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    /**
     * Replaces only the reference. The listeners and settings applied in onFinishInflate stay on
     * the original layout.
     */
    public void setmSmartRefreshLayout(SmartRefreshLayout mSmartRefreshLayout) {
        this.mSmartRefreshLayout = mSmartRefreshLayout;
    }

    public <T> void setDataHelper(DataHelper<T> helper){
        this.mDataHelper = helper;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager){
        mRecyclerView.setLayoutManager(manager);
    }

    public void setItemDecoration(GridSpacingItemDecoration decoration){
        mRecyclerView.addItemDecoration(decoration);
    }

    //显示加载动画
    public void showLoading(){
        mPageCount = 1;
        if(mLoadingLayout != null){
            if(mLoadingLayout.getVisibility() != View.VISIBLE){
                mLoadingLayout.setVisibility(VISIBLE);
                if(mAnimation != null)mAnimation.start();
            }
        }
        if(mEmptyLayout != null && mEmptyLayout.getVisibility() == VISIBLE){
            mEmptyLayout.setVisibility(INVISIBLE);
        }
        if(mLoadFailureView != null && mLoadFailureView.getVisibility() == VISIBLE){
            mLoadFailureView.setVisibility(INVISIBLE);
        }
    }

    //隐藏加载动画
    public void hidLoading(){
        if(mLoadingLayout != null){
            if(mLoadingLayout.getVisibility() == VISIBLE){
                mLoadingLayout.setVisibility(INVISIBLE);
                if(mAnimation != null)mAnimation.stop();
            }
        }
    }

    public void showEmpty(){
        if(mEmptyLayout != null){
            if(mEmptyLayout.getVisibility() != VISIBLE){
                mEmptyLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void hideEmpty(){
        if(mEmptyLayout != null){
            if(mEmptyLayout.getVisibility() == VISIBLE){
                mEmptyLayout.setVisibility(INVISIBLE);
            }
        }
    }

    public void showFailure(){
        if(mLoadFailureView != null){
            // Only an INVISIBLE view is switched on. A failure view set to GONE stays hidden.
            if(mLoadFailureView.getVisibility() == INVISIBLE){
                mLoadFailureView.setVisibility(VISIBLE);
            }
        }
    }

    public void hideLoadFailure(){
        if(mLoadFailureView != null){
            if(mLoadFailureView.getVisibility() == VISIBLE){
                mLoadFailureView.setVisibility(INVISIBLE);
            }
        }
    }

    //重试或初次加载
    public void initData(){
        refresh();
    }

    private void refresh() {
        if(mDataHelper != null){
            mPageCount = 1;
            mDataHelper.loadData(mPageCount, mRefreshCallback);
        }
    }

    private void loadMore(){
        if(mDataHelper != null){
            // The page is advanced before the request. mLoadMoreCallback steps it back whenever no
            // new items arrive, so the next pull asks for the same page again.
            mPageCount++;
            mDataHelper.loadData(mPageCount, mLoadMoreCallback);
        }

    }

    /**
     * mDataCount is kept across calls and holds the size of the last list (0 for no data).
     * onFinish compares it with mItemCount.
     */
    private HttpCallback mRefreshCallback = new HttpCallback() {
        private int mDataCount;
        @Override
        public void onSuccess(int code, String msg, String data) {
            if(mDataHelper == null)return;
            if(mLoadFailureView != null && mLoadFailureView.getVisibility() == VISIBLE){
                mLoadFailureView.setVisibility(INVISIBLE);
            }
            // Reuses the installed adapter if it is a RefreshQuickAdapter. Otherwise it asks the
            // helper for one and installs it, and a null adapter aborts the whole success
            // handling.
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            RefreshQuickAdapter mAdapter = null;
            if(adapter == null || !(adapter instanceof RefreshQuickAdapter)){
                //初始加载recycler,BaseQuickAdapter<T, BaseViewHolder>
                mAdapter = mDataHelper.getAdapter();
                if(mAdapter == null)return;
                mRecyclerView.setAdapter(mAdapter);
            }else{
                mAdapter = (RefreshQuickAdapter) adapter;
            }
            // A non-200 code only shows the message. mDataCount keeps its value from the previous
            // refresh, and onFinish then uses that value.
            if(code == 200){
                if(data != null){
                    // mPageCount is 1 here, as set by refresh before the request.
                    List list = mDataHelper.processData(data, mPageCount);
                    // A null parse result leaves the adapter, the overlays and mDataCount
                    // unchanged.
                    if(list == null)return;
                    mDataCount = list.size();
                    // For example, 5 items replace the current content and hide the empty view,
                    // while 0 items clear the list and show it.
                    if(mDataCount > 0){
                        hideEmpty();
                        mAdapter.refreshData(list);
                    }else{
                        mAdapter.clearData();
                        showEmpty();
                    }
                }else{
                    mDataCount = 0;
                    if(mAdapter != null)mAdapter.clearData();
                    showEmpty();
                }
                // The list and count are read after the adapter update, so they reflect what is
                // now displayed.
                mDataHelper.onRefreshSuccess(mAdapter.getList(), mAdapter.getItemCount(), data);
            }else{
                ToastUtil.show(msg);
            }
        }

        @Override
        public void onError() {
            // On failure, if the failure view is already up, only a toast is shown. If the list is
            // empty, the failure view is shown. If items are present, a toast is shown and the
            // items stay visible.
            hideEmpty();
            if(mLoadFailureView != null){
                if(mLoadFailureView.getVisibility() == VISIBLE){
                    ToastUtil.show(R.string.common_load_failure);
                }else{
                    if(mRecyclerView != null){
                        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        if(adapter == null || adapter.getItemCount() <= 0){
                            mLoadFailureView.setVisibility(VISIBLE);
                        }else{
                            ToastUtil.show(R.string.common_load_failure);
                        }
                    }else{
                        mLoadFailureView.setVisibility(VISIBLE);
                    }
                }
            }
            if(mDataHelper != null){
                mDataHelper.onRefreshFailure();
            }
        }

        @Override
        public void onFinish() {
            // Runs after success and error alike, so the spinner and loading overlay are cleared
            // either way.
            hidLoading();
            if(mSmartRefreshLayout != null){
                mSmartRefreshLayout.finishRefresh(true);
                // A first page shorter than mItemCount ends load-more immediately.
                if(mDataCount < mItemCount){
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }
    };

    /**
     * Keeps its own mDataCount, separate from the refresh callback's, so a short load-more page
     * does not affect the next refresh decision.
     */
    private HttpCallback mLoadMoreCallback = new HttpCallback(){
        private int mDataCount;
        @Override
        public void onSuccess(int code, String msg, String data) {
            // The page is stepped back on every path that adds nothing: a missing helper, a null
            // or empty list, null data, a non-200 code, or an error.
            if(mDataHelper == null) {
                mPageCount--;
                return;
            }
            if(code == 200){
                hideLoadFailure();
                if(data != null){
                    List list = mDataHelper.processData(data, mPageCount);
                    if(list == null){
                        mPageCount--;
                        return;
                    }
                    mDataCount = list.size();
                    // The installed adapter must be a RefreshQuickAdapter, as set by a successful
                    // refresh, for this cast to hold.
                    RefreshQuickAdapter adapter = (RefreshQuickAdapter) mRecyclerView.getAdapter();
                    if(mDataCount > 0){
                        if(adapter != null){
                            adapter.insertList(list);
                        }
                    }else{
                        mPageCount--;
                    }

                    // Called even for an empty page, after mPageCount has already been stepped
                    // back.
                    mDataHelper.onLoadMoreSuccess(list, mDataCount);
                }else{
                    mPageCount--;
                }
            }else{
                ToastUtil.show(msg);
                mPageCount--;
            }
        }

        @Override
        public void onError() {
            super.onError();
            mPageCount--;
            if(mDataHelper != null){
                mDataHelper.onLoadMoreFailure();
            }
        }

        @Override
        public void onFinish() {
            if(mSmartRefreshLayout != null){
                // With mItemCount 10, a full page of 10 keeps load-more open while 3 marks the
                // end. After an error or a non-200 code, the previous page's count decides.
                if(mDataCount < mItemCount){
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    mSmartRefreshLayout.finishLoadMore(true);
                }
            }
        }
    };

    public int getPageCount() {
        return mPageCount;
    }

    /**
     * Overwritten to 1 by refresh and showLoading.
     */
    public void setPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Takes effect at the next onFinish comparison in either callback.
     */
    public void setItemCount(int mItemCount) {
        this.mItemCount = mItemCount;
    }

    /**
     * Has no effect before inflation, because the refresh layout does not exist yet.
     */
    public void setRefreshEnable(boolean enable){
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.setEnableRefresh(enable);
        }
    }

    public void setLoadMoreEnable(boolean enable){
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.setEnableLoadMore(enable);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_reload){
            showLoading();
            refresh();
        }
    }

    /**
     * The view is inflated against the FrameLayout container, so its params are
     * FrameLayout.LayoutParams and the cast holds. Any previous empty content is removed first.
     */
    public void setEmptyLayoutId(int layoutId){
        if(mEmptyLayout != null){
            mEmptyLayout.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(layoutId, mEmptyLayout, false);
            FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            mEmptyLayout.addView(view);
        }
    }

    /**
     * The layout must contain iv_image.
     */
    public void setEmptyLayoutId(int layoutId, int imageId){
        if(mEmptyLayout != null){
            mEmptyLayout.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(layoutId, mEmptyLayout, false);
            ImageView image = view.findViewById(R.id.iv_image);
            image.setImageResource(imageId);
            FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            mEmptyLayout.addView(view);
        }
    }

    public void setEmptyLayoutId(int layoutId, int imageId, String tip, String tip2){
        if(mEmptyLayout != null){
            mEmptyLayout.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(layoutId, mEmptyLayout, false);
            ImageView image = view.findViewById(R.id.iv_image);
            image.setImageResource(imageId);
            // Empty tips leave the layout's own text. A non-empty tip requires tv_tip or tv_tip_2
            // in the layout.
            if(!TextUtils.isEmpty(tip)){
                TextView text = view.findViewById(R.id.tv_tip);
                text.setText(tip);
            }
            if(!TextUtils.isEmpty(tip2)){
                TextView text = view.findViewById(R.id.tv_tip_2);
                text.setText(tip2);
            }
            FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            mEmptyLayout.addView(view);
        }
    }

    /**
     * mAnimation still refers to the original logo drawable, so showLoading and hidLoading keep
     * starting and stopping that drawable, not the new content.
     */
    public void setLoadingLayoutId(int layoutId){
        if(mLoadingLayout != null){
            mLoadingLayout.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(layoutId, mLoadingLayout, false);
            FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            mLoadingLayout.addView(view);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Unless this adapter is a RefreshQuickAdapter, the next successful refresh replaces it with
     * the helper's adapter.
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter){
        if(mRecyclerView != null){
            mRecyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    /**
     * loadData must report through the given callback. processData turns the raw response into
     * items, and getAdapter is only asked for when no RefreshQuickAdapter is installed.
     */
    public interface DataHelper<T>{
        void loadData(int pageCount, HttpCallback callback);
        List<T> processData(String response, int pageCount);
        RefreshQuickAdapter<T, BaseViewHolder> getAdapter();
        void onRefreshSuccess(List<T> result, int size, String data);
        void onLoadMoreSuccess(List<T> result, int size);
        void onRefreshFailure();
        void onLoadMoreFailure();
    }

}
