/*
 * Renders each tag string as a bitmap of an inflated tag layout and places it, as an image span,
 * over that tag's own characters ahead of the content, with a space after each tag.
 * setContentAndTag builds the whole text in one pass and replaces what was shown.
 */
package com.dorrania.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorrania.common.R;
import com.dorrania.common.custom.VerticalImageSpan;

import java.util.List;

/**
 * A text with small tag labels (e.g. 单选, 导读) drawn in front of it.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentAndTag(String content, List<String> tags) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // tags must not be null; an empty list leaves only the content.
        for (String tag : tags) {
            int start = sb.length();
            sb.append(tag);
            // The span covers the tag's own characters, so the screen shows the image while the
            // text itself still holds the tag words.
            sb.setSpan(new VerticalImageSpan(tagDrawable(tag)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" ");
        }
        // A null content leaves only the tags.
        sb.append(content == null ? "" : content);
        setText(sb);
    }

    private BitmapDrawable tagDrawable(String tag) {
        // A fresh view is inflated for each tag with no parent, so the root's layout_ size
        // attributes are dropped and the view is sized by its content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_texttab, null);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(tag);
        // UNSPECIFIED lets the tag take its natural size, the width of its text plus the layout's
        // padding.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Each side is at least 1 px, because createBitmap throws on a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // layout must run before draw, or the view has no bounds and draws nothing.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // A BitmapDrawable's bounds start empty, so they are set here to the bitmap's size, which
        // gives the span its size.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
