/*
 * Draws a dimmed mask over everything outside a centred box, an opaque bracket at each of the
 * box's four corners, and a wrapped tip line below the box. The box is recomputed from the view
 * size both in onSizeChanged and at the start of every onDraw, so a change of the barcode flag
 * shows on the next draw even when the size stays the same.
 */
package com.dorrania.huiben.view.zxing.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/** The scan frame drawn over the camera preview: dimmed surroundings, box corners, tip text. */
public class ScanBoxView extends View {

    /**
     * ARGB colour: partly transparent black, so the preview stays visible around the box.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFFFDB301;
    private static final int TIP_COLOR = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFramingRect = new Rect();
    private String mTipText = "将条码放入框内，即可自动扫描";
    private boolean mOnlyDecodeScanBoxArea;
    private boolean mIsBarcode;

    public ScanBoxView(Context context) {
        super(context);
        mTipPaint.setColor(TIP_COLOR);
        // Converts 14 scaled pixels to pixels, e.g. 42 px at a scaled density of 3.
        mTipPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Only the part of the frame inside the box is decoded. */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        mOnlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return mOnlyDecodeScanBoxArea;
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        // Null is stored as empty text, and onDraw skips drawing empty text.
        mTipText = tipText == null ? "" : tipText;
        invalidate();
    }

    /** Square box (QR codes) or wide box (bar codes). */
    public void setIsBarcode(boolean isBarcode) {
        mIsBarcode = isBarcode;
        requestLayout();
        invalidate();
    }

    /** The box, in this view's coordinates. */
    public Rect getFramingRect() {
        // Callers get the live field, not a copy, and its values change whenever the box is
        // recomputed.
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeFramingRect(w, h);
    }

    private void computeFramingRect(int w, int h) {
        // A width of 1080 and height of 1920 give a 756 px box at (162, 582, 918, 1338); as a
        // barcode box it is 378 px high at (162, 771, 918, 1149).
        int boxWidth = (int) (Math.min(w, h) * 0.7f);
        int boxHeight = mIsBarcode ? boxWidth / 2 : boxWidth;
        int left = (w - boxWidth) / 2;
        int top = (h - boxHeight) / 2;
        mFramingRect.set(left, top, left + boxWidth, top + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        computeFramingRect(w, h);
        Rect r = mFramingRect;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // The top and bottom bands span the full width, while the side bands cover only the box's
        // rows, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, r.top, mPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, mPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, mPaint);
        canvas.drawRect(0, r.bottom, w, h, mPaint);

        float density = getResources().getDisplayMetrics().density;
        float len = 20 * density;
        float size = 3 * density;
        mPaint.setColor(CORNER_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(size);
        // Each corner is two 20 dp strokes running inward from the corner point along its two
        // edges; the 3 dp stroke is centred on the edge, so half of it lies outside the box.
        canvas.drawLine(r.left, r.top, r.left + len, r.top, mPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + len, mPaint);
        canvas.drawLine(r.right, r.top, r.right - len, r.top, mPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + len, mPaint);
        canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, mPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, mPaint);
        canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, mPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, mPaint);

        if (!mTipText.isEmpty() && r.width() > 0) {
            StaticLayout layout = StaticLayout.Builder
                    .obtain(mTipText, 0, mTipText.length(), mTipPaint, r.width())
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            // The layout is as wide as the box, so the tip wraps and centres within it, 16 dp
            // below the box; save and restore keep this translation from affecting the rest of the
            // drawing.
            canvas.translate(r.left, r.bottom + 16 * density);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
