/*
 * Fills a list of identity choices, using a normal or a selected row layout based on each item's
 * type. The beans carry no content; each row's picture and label come from fixed arrays, indexed
 * by the row's position.
 */
package com.dorrania.main.login.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.login.bean.IdentityBean;

import java.util.List;

public class IdentityAdapter extends BaseMultiItemQuickAdapter<IdentityBean, BaseViewHolder> {
    int[] pics = {R.mipmap.main_ic_identity1, R.mipmap.main_ic_identity2, R.mipmap.main_ic_identity3, R.mipmap.main_ic_identity4, R.mipmap.main_ic_identity5, R.mipmap.main_ic_identity6, R.mipmap.main_ic_identity7, R.mipmap.main_ic_identity8};
    String[] names = {"爸爸", "妈妈", "爷爷", "奶奶", "姥爷", "姥姥", "其他女", "其他男"};

    public IdentityAdapter(List<IdentityBean> data) {
        super(data);
        addItemType(0, R.layout.item_identity);
        addItemType(1, R.layout.item_identity_selec);

    }


    @Override
    protected void convert(BaseViewHolder helper, IdentityBean item) {
        ImageView view = helper.getView(R.id.iv_pic);
        // Row n shows pics[n] and names[n], so the two arrays must stay equal in length and in
        // matching order, and the list can hold at most eight items.
        ImgLoader.display(mContext, pics[helper.getBindingAdapterPosition()], view);
        helper.setText(R.id.tv_name, names[helper.getBindingAdapterPosition()]);
    }
}
