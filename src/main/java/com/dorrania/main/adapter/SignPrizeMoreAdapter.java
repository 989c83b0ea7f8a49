package com.dorrania.main.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.SignPrizeMoreBean;

import java.util.List;

/**
 * Draws the extra prize rows in one of two layouts, type 0 or type 1, and fills each row with the
 * item's icon and name. Both layouts need iv_image and tv_name, because convert uses those two ids
 * for every type.
 */
public class SignPrizeMoreAdapter extends BaseMultiItemQuickAdapter<SignPrizeMoreBean, BaseViewHolder> {

    public SignPrizeMoreAdapter(List<SignPrizeMoreBean> data) {
        super(data);

        addItemType(0, R.layout.item_prize_more_normal);
        addItemType(1, R.layout.item_prize_more_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignPrizeMoreBean item) {
        ImageView iv = helper.getView(R.id.iv_image);
        ImgLoader.display(mContext, item.getIcon(), iv);
        helper.setText(R.id.tv_name, item.getName());
    }
}
