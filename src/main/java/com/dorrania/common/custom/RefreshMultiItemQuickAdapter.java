/*
 * Provides an abstract multi-view-type base adapter that replaces, appends and clears its items in
 * place on one backing list. The data-changing methods act only while the adapter is attached to a
 * RecyclerView, which is tracked through the attach and detach callbacks. Item ids are the
 * positions themselves, and the item count comes straight from the backing list.
 */
package com.dorrania.common.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorrania.common.utils.ClickUtil;

import java.util.List;

/**
 * 自定义MultiItem
 *
 * @param <T>
 * @param <K>
 */
public abstract class RefreshMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * Reset to false by refreshData. Nothing else shown here reads it.
     */
    public boolean isAdapterInit = false;

    protected RecyclerView mRecyclerView;

    protected List<T> mList;

    protected LayoutInflater mInflater;

    public RefreshMultiItemQuickAdapter(Context context, List<T> data) {
        super(data);
        // The caller's list (or, for null, the adapter's own new one) is kept and mutated in place.
        // All data changes below go through it.
        mList = getData();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Stable ids are enabled, but getItemId returns the position, so an item's id changes when
        // it moves.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Counts only the entries of mList.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The stored reference gates refreshData, insertList and clearData. While it is null, they
        // do nothing.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 复制一份
     *
     * @param data
     */
    public void setList(List<T> data) {
        // Unlike the other data methods, this works while detached and does not notify the view of
        // the change.
        if (mList != null) {
            mList.clear();
            mList.addAll(data);
        }
    }

    public void refreshData(List<T> list) {
        isAdapterInit = false;
        // A null list or a detached adapter leaves the data untouched.
        if (mRecyclerView != null && list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加多条数据到集合末尾
     *
     * @param list
     */
    public void insertList(List<T> list) {
        if (mRecyclerView != null && mList != null && list != null) {
            if (list.size() > 0) {
                // For example, with 8 items and 3 appended, rows 8 to 10 are announced as
                // inserted.
                int start = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(start, list.size());
            }
        }
    }

    public void clearData() {
        // Ignored while detached, so the list keeps its items.
        if (mRecyclerView != null && mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public interface OnItemChildClickListner<T> {
        void onItemClick(T data, int childPos, View childView);
    }

    /**
     * Delegates to a shared throttle in ClickUtil.
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself as the stable id.
        return position;
    }

}
