/*
 * Acts as a SmartRefreshLayout pull-down header that inflates public_refresh_header into itself
 * and animates its single text view. While the user drags, the text's alpha and scale follow the
 * pull percent, capped at 1. When the state changes, the text switches between the pull-down and
 * refreshing strings. The remaining header callbacks do nothing.
 */
package com.dorrania.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.dorrania.common.R;
import com.dorrania.common_res.widget.AppUtils;

/**
 * 自定义头
 **/
public class PublicRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView mTvContent;

    public PublicRefreshHeader(Context context) {
        this(context, null);
    }

    public PublicRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the header's content is that inflated layout.
        mTvContent = View.inflate(context, R.layout.public_refresh_header, this).findViewById(R.id.public_refresh_header_content);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        //指定为平移，不能null
        return SpinnerStyle.Translate;
    }
    @Override
    public void setPrimaryColors(int... colors) {

    }

    //手指拖动下拉（会连续多次调用），percent表示下拉的百分比 1.0 == 头部高度
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        //percent 最大值为1
        percent = Math.min(percent, 1);
        // For example, a pull of half the header height gives 0.5 alpha and half size. Pulling
        // further stays at full size.
        mTvContent.setAlpha(percent);
        mTvContent.setScaleX(percent);
        mTvContent.setScaleY(percent);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Other states leave the current text unchanged.
        if(RefreshState.PullDownToRefresh == newState){
            mTvContent.setText(AppUtils.getString(getContext(), R.string.public_pull_down_refresh));
        }else if(RefreshState.Refreshing == newState){
            mTvContent.setText(AppUtils.getString(getContext(), R.string.public_refresh));
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, so onHorizontalDrag is not relied on.
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks for no extra delay before the header closes.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }
}
