/*
 * Draws sign-in prize cards in one of three layouts, chosen by each item's type: 0, 1 or 2. All
 * three layouts must contain ll_bg, iv_image, tv_name and tv_btn_state, because convert looks
 * these up whatever the type. A gift not yet chosen gets the gift background and a white title;
 * every other item gets the normal background and the tab highlight colour.
 */
package com.dorrania.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.SignPrizeBean;

import java.util.List;

public class SignPrizeAdapter extends BaseMultiItemQuickAdapter<SignPrizeBean, BaseViewHolder> {

    public SignPrizeAdapter(List<SignPrizeBean> data) {
        super(data);
        // The type number comes from each SignPrizeBean; a type with no layout added here has no
        // layout to inflate.
        addItemType(0, R.layout.item_prize);
        addItemType(1, R.layout.item_prize_normal);
        addItemType(2, R.layout.item_prize_select);

    }

    @Override
    protected void convert(BaseViewHolder helper, SignPrizeBean item) {
        LinearLayout llBg = helper.getView(R.id.ll_bg);
        ImageView iv = helper.getView(R.id.iv_image);
        ImgLoader.display(mContext, item.getIcon(), iv);
        TextView tvTitle = helper.getView(R.id.tv_name);
        if (item.isGift() && !item.getGiftChoose()) {
            llBg.setBackground(mContext.getResources().getDrawable(R.drawable.main_bg_prize_has_gift));
            tvTitle.setTextColor(ColorUtils.getColor(com.dorrania.common_res.R.color.public_ffffff));
        } else {
            llBg.setBackground(mContext.getResources().getDrawable(R.drawable.main_bg_prize_normal));
            tvTitle.setTextColor(ColorUtils.getColor(com.dorrania.common_res.R.color.public_main_tab_select_color));

        }

        helper.setText(R.id.tv_name, item.getName());
        // Taps on the state button go to the adapter's item-child click listener, not to the row
        // click listener.
        helper.addOnClickListener(R.id.tv_btn_state);

    }
}
