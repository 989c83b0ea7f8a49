/*
 * Draws each baby row with the normal layout for item type 0 or the selected layout for type 1.
 * Each row's avatar, nickname, sex icon and age text come from its bean.
 */
package com.dorrania.main.mine;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.custom.RefreshMultiItemQuickAdapter;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.BabyBean;

import java.util.List;

public class BabyListAdapter extends RefreshMultiItemQuickAdapter<BabyBean, BaseViewHolder> {


    public BabyListAdapter(Context context, List<BabyBean> data) {
        super(context, data);

        addItemType(0, R.layout.item_baby_list_normal);
        addItemType(1, R.layout.item_baby_list_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyBean item) {
        // Registers the set-default and delete buttons so that taps on them reach the activity's
        // onItemChildClick with the row position.
        helper.addOnClickListener(R.id.ll_set_moren);
        helper.addOnClickListener(R.id.ll_delete);
        ImageView ivHeader = helper.getView(R.id.iv_header);
        ImgLoader.display(mContext, item.getAvatar(), ivHeader);
        helper.setText(R.id.tv_nick_name, item.getNickName());
        ImageView ivSex = helper.getView(R.id.iv_sex);
        // Gender 1 shows the boy icon. Any other value shows the girl icon, matching the form's 1
        // = boy, 2 = girl.
        ImgLoader.display(mContext, item.getGender() == 1 ? com.dorrania.common_res.R.mipmap.public_sex_boy : com.dorrania.common_res.R.mipmap.public_sex_girl, ivSex);
        // The age text comes ready-made from the bean; nothing is computed here.
        helper.setText(R.id.tv_age, item.getAgeStr());
    }
}
