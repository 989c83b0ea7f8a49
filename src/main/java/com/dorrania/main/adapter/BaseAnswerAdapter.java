/*
 * Binds answer options to one of nine layouts chosen by option type. Types 1, 2 and 3 are the
 * text, picture and picture-with-text families, and their tens and hundreds are the selected or
 * right and wrong variants. convert picks the family branch, sets the content and a selection
 * background, and shows a voice icon that depends on whether tip audio exists. It then registers
 * child clicks for the voice button and the select area.
 */
package com.dorrania.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.custom.RefreshMultiItemQuickAdapter;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.AnswerBean;

import java.util.List;

public class BaseAnswerAdapter extends RefreshMultiItemQuickAdapter<AnswerBean.OptionsDTO, BaseViewHolder> {
    /**
     * For example, type 20 maps to item_answer_pic_select and type 300 maps to
     * item_answer_pic_text_wrong.
     */
    public BaseAnswerAdapter(Context context, List<AnswerBean.OptionsDTO> data) {
        super(context, data);
        addItemType(1, R.layout.item_answer_text_normal);
        addItemType(10, R.layout.item_answer_text_right);
        addItemType(100, R.layout.item_answer_text_wrong);
        addItemType(2, R.layout.item_answer_pic_normal);
        addItemType(20, R.layout.item_answer_pic_select);
        addItemType(200, R.layout.item_answer_pic_wrong);
        addItemType(3, R.layout.item_answer_pic_text_normal);
        addItemType(30, R.layout.item_answer_pic_text_select);
        addItemType(300, R.layout.item_answer_pic_text_wrong);
    }


    @Override
    protected void convert(BaseViewHolder helper, AnswerBean.OptionsDTO item) {
        // These ids are looked up for every item type, so each registered layout has to contain
        // ll_select_container and iv_select.
        View llContainer = helper.getView(R.id.ll_select_container);
        ImageView iv_select = helper.getView(R.id.iv_select);


        // In the text family, the label goes to tv_num and the text to tv_content. Selection
        // switches both the background and the text colour, white when selected and 202020
        // otherwise.
        if (item.getOptionType() == 1 || item.getOptionType() == 10 || item.getOptionType() == 100 || item.getOptionType() == 1000) {
            helper.setText(R.id.tv_num, item.getOptionLabel());
            helper.setText(R.id.tv_content, item.getOptionValue());

            if (item.isSelect()) {
                llContainer.setBackgroundResource(R.drawable.main_btn_oval_answer_select_select);
                helper.setTextColor(R.id.tv_content, ColorUtils.getColor(com.dorrania.common_res.R.color.public_ffffff));
            } else {
                llContainer.setBackgroundResource(R.drawable.main_btn_oval_answer_normal);
                helper.setTextColor(R.id.tv_content, ColorUtils.getColor(com.dorrania.common_res.R.color.pulbic_202020));
            }

            if (TextUtils.isEmpty(item.getOptionTipsAudio())) {
                // The muted voice icon marks an option with no tip audio; the normal icon marks
                // one that has audio.
                ImgLoader.display(mContext, R.mipmap.main_ic_voice_no, iv_select);
            } else {
                ImgLoader.display(mContext, R.mipmap.main_ic_voice, iv_select);
            }
        }

        // In the picture family, optionValue is shown as an image URL. When it is empty, a nonzero
        // local resource from getmImgRes is shown instead. Resource 0 clears the container
        // background when the option is not selected.
        if (item.getOptionType() == 2 || item.getOptionType() == 20 || item.getOptionType() == 200 || item.getOptionType() == 2000) {
            ImageView imageView = helper.getView(R.id.iv_pic);
            if (!TextUtils.isEmpty(item.getOptionValue())) {
                ImgLoader.display(mContext, item.getOptionValue(), imageView);
            } else if (item.getmImgRes() != 0) {
                ImgLoader.display(mContext, item.getmImgRes(), imageView);
            }

            if (item.isSelect()) {
                llContainer.setBackgroundResource(R.drawable.main_btn_oval_answer_select_select_pic);
            } else {
                llContainer.setBackgroundResource(0);
            }

            if (TextUtils.isEmpty(item.getOptionTipsAudio())) {
                ImgLoader.display(mContext, R.mipmap.main_ic_voice_no, iv_select);
            } else {
                ImgLoader.display(mContext, R.mipmap.main_ic_voice, iv_select);
            }
        }

        // In the picture-with-text family, only the URL is loaded, with no local fallback, and
        // tv_content is not set here.
        if (item.getOptionType() == 3 || item.getOptionType() == 30 || item.getOptionType() == 300 || item.getOptionType() == 3000) {
            ImageView imageView = helper.getView(R.id.iv_pic);
            if (!TextUtils.isEmpty(item.getOptionValue())) {
                ImgLoader.display(mContext, item.getOptionValue(), imageView);
            }

            if (item.isSelect()) {


                llContainer.setBackgroundResource(R.drawable.main_btn_oval_answer_select_select_pic);
            } else {
                llContainer.setBackgroundResource(0);
            }

            if (TextUtils.isEmpty(item.getOptionTipsAudio())) {
                ImgLoader.display(mContext, R.mipmap.main_ic_voice_no, iv_select);
            } else {
                ImgLoader.display(mContext, R.mipmap.main_ic_voice, iv_select);
            }
        }

        // Every registered layout must contain iv_btn_voice and rl_btn_select, because their
        // clicks are registered for every item type.
        helper.addOnClickListener(R.id.iv_btn_voice);
        helper.addOnClickListener(R.id.rl_btn_select);
    }


}
