/*
 * Draws a pill-shaped track coloured by state, with a round thumb at the left end when off or the
 * right end when on. The state changes through setOpened or a click, and the view redraws only
 * when the state really changes. The default size is 44 by 24 dp unless the parent's measure spec
 * forces another.
 */
package com.dorrania.huiben.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A click first flips the state, then runs the click listener, so the listener
 * reads the new state with isOpened().
 */
public class SwitchButtonView extends View {

    private static final int COLOR_ON = 0xFFFDB301;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * No click listener runs here, so a state set from code reaches no listener.
     */
    public void setOpened(boolean opened) {
        if (mOpened != opened) {
            mOpened = opened;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // Flipping the state before super.performClick is what lets the listener see the new
        // state; accessibility clicks take the same path.
        setOpened(!mOpened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the preferred size unless the spec forbids it. At density 2 the
        // default is 88 by 48 pixels.
        int w = resolveSize((int) (44 * density), widthMeasureSpec);
        int h = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The corner radius is half the height, so both ends of the track are semicircles.
        float r = h / 2f;
        mPaint.setColor(mOpened ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(COLOR_THUMB);
        // The thumb is inset by 10% of the height. At h 48, r is 24 and the thumb radius is 24 -
        // 4.8 = 19.2, centred at x 24 when off or w - 24 when on.
        float pad = h * 0.1f;
        float cx = mOpened ? w - r : r;
        canvas.drawCircle(cx, r, r - pad, mPaint);
    }
}
