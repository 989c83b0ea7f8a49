/*
 * Builds one overlay piece for the guideview library's Component interface, made in code with no
 * layout file. The piece is a vertical column with a white 20sp caption above an arrow image. The
 * library places it with ANCHOR_BOTTOM and FIT_CENTER and shifts it 20 down. Tapping the column
 * shows a short toast.
 */
package com.dorrania.main.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.binioter.guideview.Component;
import com.dorrania.common_res.R;

public class MutiComponent implements Component {

    @Override
    public View getView( LayoutInflater inflater ) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a vertical orientation, the order of the addView calls below sets the stacking, so
        // the caption sits above the arrow.
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(lp);

        TextView textView = new TextView(inflater.getContext());
        textView.setText("具体描述");
        textView.setTextColor(inflater.getContext().getResources().getColor(R.color.public_ffffff));
        textView.setTextSize(20);

        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setImageResource(com.dorrania.main.R.mipmap.arrow);

        ll.removeAllViews();
        // The caption is added first so that it is drawn on top. Swapping these two calls would
        // put the arrow above the text.
        ll.addView(textView);
        ll.addView(imageView);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Toast.makeText(v.getContext(), "引导层被点击了", Toast.LENGTH_SHORT).show();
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
        // The offset of 20 is handed to the library unchanged, twice the 10 used by
        // SimpleComponent.
        return 20;
    }
}
