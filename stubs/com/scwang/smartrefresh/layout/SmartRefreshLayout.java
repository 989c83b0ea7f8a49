// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout 1.1.3), which no registry here serves: only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds a header, the content and a footer (any order in XML). The header sits above the content
 * and the footer below it, both outside the visible area; pulling the content down past the
 * header's height refreshes, pulling it up at its end past the footer's height loads more.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int mHeaderHeight;
    private int mFooterHeight;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableFooterFollowWhenNoMoreData;
    private boolean mEnableOverScrollBounce = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /** How far the content is moved: positive when pulled down, negative when pulled up. */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int mDragDirection;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // In this stub a layout without a header child can never refresh, because
            // startDragIfPulled needs mHeader and no header is ever made here; the library's
            // SmartRefreshLayout creates a default header when the XML gives none.
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, unspecified, 0);
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));

        if (mHeader != null && mHeader.getView().getMeasuredHeight() != mHeaderHeight) {
            mHeaderHeight = mHeader.getView().getMeasuredHeight();
            mHeader.onInitialized(mKernel, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (mFooter != null && mFooter.getView().getMeasuredHeight() != mFooterHeight) {
            mFooterHeight = mFooter.getView().getMeasuredHeight();
            mFooter.onInitialized(mKernel, mFooterHeight, maxDrag(mFooterHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
            contentBottom = ct + mContent.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int hl = left + lp.leftMargin;
            header.layout(hl, top - header.getMeasuredHeight(), hl + header.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int fl = left + lp.leftMargin;
            footer.layout(fl, contentBottom, fl + footer.getMeasuredWidth(), contentBottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This stub notices a pull only by intercepting raw touch events here. It has no
        // nested-scrolling support. The library's SmartRefreshLayout also acts as a
        // nested-scrolling parent, so it takes pulls that a nested-scrolling child hands up as
        // well.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDragIfPulled(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && !startDragIfPulled(ev)) {
                    return true;
                }
                onDrag((ev.getY() - mDragStartY) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a drag when the move is a vertical pull the layout may take.
     */
    private boolean startDragIfPulled(MotionEvent ev) {
        if (mState != RefreshState.None || mContent == null || !isEnabled()) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && mHeader != null && !mContent.canScrollVertically(-1)) {
            mDragDirection = 1;
            mDragStartY = mDownY + mTouchSlop;
        } else if (dy < 0 && mFooter != null && !mContent.canScrollVertically(1)
                && (canLoadMore() || (mEnableLoadMore && mNoMoreData && mEnableOverScrollBounce))) {
            mDragDirection = -1;
            mDragStartY = mDownY - mTouchSlop;
        } else {
            return false;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private boolean canLoadMore() {
        if (!mEnableLoadMore || mNoMoreData) {
            return false;
        }
        boolean contentFull = mContent.canScrollVertically(-1) || mContent.canScrollVertically(1);
        return mEnableLoadMoreWhenContentNotFull || contentFull;
    }

    private void onDrag(float offset) {
        if (mDragDirection > 0) {
            int spinner = (int) Math.max(0, Math.min(offset, maxDrag(mHeaderHeight)));
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(spinner, true);
        } else {
            int spinner = (int) Math.min(0, Math.max(offset, -maxDrag(mFooterHeight)));
            if (canLoadMore()) {
                setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
            moveSpinner(spinner, true);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            mHeader.onReleased(this, mHeaderHeight, maxDrag(mHeaderHeight));
            animateSpinner(mHeaderHeight, null);
            mHeader.onStartAnimator(this, mHeaderHeight, maxDrag(mHeaderHeight));
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            mFooter.onReleased(this, mFooterHeight, maxDrag(mFooterHeight));
            animateSpinner(-mFooterHeight, null);
            mFooter.onStartAnimator(this, mFooterHeight, maxDrag(mFooterHeight));
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        } else {
            animateSpinner(0, mBackToNone);
        }
    }

    // ---- spinner and state ----

    private final Runnable mBackToNone = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    private void moveSpinner(int spinner, boolean isDragging) {
        int old = mSpinner;
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mHeader != null && mHeaderHeight > 0 && (spinner > 0 || old > 0)) {
            mHeader.onMoving(isDragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (mFooter != null && mFooterHeight > 0 && (spinner < 0 || old < 0)) {
            mFooter.onMoving(isDragging, -spinner / (float) mFooterHeight, -spinner, mFooterHeight, maxDrag(mFooterHeight));
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        moveSpinner(0, false);
        mState = RefreshState.None;
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * Only false (the footer hides again after "no more data") is supported; the flag is kept.
     */
    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    /**
     * When on, pulling up at the end after "no more data" still shows the footer and springs back.
     */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * Ends a refresh and clears "no more data".
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        setNoMoreData(false);
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = mHeader != null ? mHeader.onFinish(this, success) : 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.RefreshFinish) {
                        animateSpinner(0, mBackToNone);
                    }
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(true, true);
    }

    private SmartRefreshLayout finishLoadMore(boolean success, boolean noMoreData) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = mFooter != null ? mFooter.onFinish(this, success) : 0;
            if (noMoreData) {
                setNoMoreData(true);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.LoadFinish) {
                        animateSpinner(0, mBackToNone);
                    }
                }
            }, Math.max(0, delay));
        } else if (noMoreData) {
            setNoMoreData(true);
        }
        return this;
    }
}
