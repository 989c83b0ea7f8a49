/*
 * Builds the toolbar's children in code from XML attributes: a centered title TextView and, when
 * back is enabled, a 48 dp back icon on the start side. The white flag switches both the default
 * title color and the back icon to their light forms. Tapping back walks the context wrappers up
 * to the hosting Activity and calls its onBackPressed.
 */
package com.dorrania.common_res.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrania.common_res.R;

/**
 * 标题栏：居中的标题，可返回时左侧有返回键（点按关闭所在页面）。
 */
public class PublicAppToolbar extends RelativeLayout {

    public PublicAppToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PublicAppToolbar);
        String title = a.getString(R.styleable.PublicAppToolbar_public_toolbar_title);
        boolean canBack = a.getBoolean(R.styleable.PublicAppToolbar_public_toolbar_can_back, false);
        boolean white = a.getBoolean(R.styleable.PublicAppToolbar_public_toolbar_white_navigation, false);
        // An explicit title color overrides the white flag's default of white or black.
        int titleColor = a.getColor(R.styleable.PublicAppToolbar_public_toolbar_title_color, white ? Color.WHITE : Color.BLACK);
        float titleSize = a.getDimension(R.styleable.PublicAppToolbar_public_toolbar_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        // The attribute values are all read before recycling, because the TypedArray must not be
        // used afterward.
        a.recycle();

        TextView tvTitle = new TextView(context);
        // Fixed ids let other code find the title and back views with findViewById.
        tvTitle.setId(R.id.public_app_toolbar_tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        if (canBack) {
            ImageView back = new ImageView(context);
            back.setId(R.id.public_id_back);
            back.setImageResource(white ? R.mipmap.public_ic_back_white : R.mipmap.public_ic_back);
            back.setScaleType(ImageView.ScaleType.CENTER);
            // The size is 48 dp square; for example, at density 3 it is 144 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            LayoutParams backParams = new LayoutParams(size, size);
            // ALIGN_PARENT_START places the icon on the right in right-to-left layouts.
            backParams.addRule(ALIGN_PARENT_START);
            backParams.addRule(CENTER_VERTICAL);
            addView(back, backParams);
            back.setOnClickListener(v -> {
                // The view's context may be a wrapper around the Activity, so a direct cast could
                // fail.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            });
        }
    }

    private static Activity findActivity(Context context) {
        // The loop unwraps base contexts until it meets an Activity. If the chain ends with a
        // context that is not a wrapper, it returns null and the tap does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
