/*
 * A ViewPager with a switch. When the switch is off, the pager neither intercepts nor handles
 * touches, so swipes go to its children or nowhere and pages change only through setCurrentItem.
 */
package com.dorrania.huiben.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off (pages then change only in code). */
public class AutoViewPager extends ViewPager {

    private boolean mCanMove = true;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while off also keeps the pager from taking a drag away from a child
        // view.
        return mCanMove && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so super is not even called while off and the pager's drag
        // handling never starts.
        return mCanMove && super.onTouchEvent(ev);
    }
}
