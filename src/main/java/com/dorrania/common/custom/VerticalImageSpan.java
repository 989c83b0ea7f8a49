package com.dorrania.common.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan whose drawable is vertically centred on the text line.
 */

public class VerticalImageSpan extends ImageSpan {
    private Drawable drawable;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Falls back to the drawable given to the constructor when getDrawable() returns null.
        Drawable d = getDrawable();
        if (d == null) {
            d = drawable;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int offset = drHeight / 2;
            int fontOffset = fontHeight / 4;
            // The line runs half the drawable height above and below a point raised by a quarter
            // of the font height.
            fm.ascent = -(offset + fontOffset);
            fm.descent = offset - fontOffset;
            fm.bottom = fm.descent;
            fm.top = fm.ascent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centres the drawable's bounds between top and bottom.
        int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY); //绘制图片位置
        d.draw(canvas);
        canvas.restore();
    }
}
