/*
 * Binds each PrizeMineBean into an item_prize_mine row: the icon is loaded into the image view by
 * ImgLoader, and the name, remarks and creation time fill three text views.
 */
package com.dorrania.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.custom.RefreshQuickAdapter;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.PrizeMineBean;

import java.util.List;

public class PrizeMineAdapter extends RefreshQuickAdapter<PrizeMineBean, BaseViewHolder> {
    public PrizeMineAdapter(Context context, List<PrizeMineBean> data) {
        super(context, R.layout.item_prize_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeMineBean item) {
        ImageView iv = helper.getView(R.id.iv_book);
        // mContext is the context given to the constructor and passed on through the parent
        // adapter.
        ImgLoader.display(mContext, item.getIcon(), iv);
        helper.setText(R.id.tv_book_name, item.getName());
        helper.setText(R.id.tv_sub_title, item.getRemarks());
        helper.setText(R.id.tv_time, item.getCreateTime());
    }


}
