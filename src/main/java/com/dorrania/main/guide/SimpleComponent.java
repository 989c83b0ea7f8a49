/*
 * Builds a guideview overlay piece from the dialog_guide_page layout, filling its text view with
 * the string given to the constructor. The piece is placed the same way as MutiComponent, but
 * shifted 10 down. Tapping it shows a toast that repeats that string.
 */
package com.dorrania.main.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.main.R;

public class SimpleComponent implements Component {

    private String content;

    public SimpleComponent(String content) {
        this.content = content;
    }


    @Override
    public View getView(LayoutInflater inflater) {
        // The cast requires the layout's root to be a RelativeLayout. With a null parent, the
        // inflater ignores the root's layout_ attributes.
        RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.dialog_guide_page,null);

        // If the layout lacks tv_content or iv_image, findViewById returns null and the next call
        // throws.
        TextView tvContent = ll.findViewById(R.id.tv_content);
        tvContent.setText(content);
        ImageView ivImage = ll.findViewById(R.id.iv_image);
        ivImage.setImageResource(R.mipmap.arrow);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same content field that the text view shows, so the toast always
                // matches the caption.
                ToastUtil.show("点击了-->" + content);
            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
