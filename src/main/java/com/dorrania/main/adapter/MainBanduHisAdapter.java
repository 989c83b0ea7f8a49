/*
 * Binds rows of books that have been read. Each row shows the cover and name, the percentage from
 * getProgress, and the answered and total counts as a bar and as two "done/total" texts. The big
 * book icon is hidden when the book has no questions. For example, 3 answered of 10 gives a bar at
 * 3 of 10 and "3/10" twice.
 */
package com.dorrania.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.common.custom.RefreshQuickAdapter;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.BanduBookBean;

import java.util.List;

public class MainBanduHisAdapter extends RefreshQuickAdapter<BanduBookBean, BaseViewHolder> {

    public MainBanduHisAdapter(Context context, List<BanduBookBean> data) {
        super(context, R.layout.item_bandu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BanduBookBean item) {
        ImageView imageView = helper.getView(R.id.iv_book);
        ImgLoader.display(mContext, item.getCover(), imageView);
        helper.setText(R.id.tv_book_name, item.getName());
        ProgressBar pbExperience = helper.getView(R.id.pb_experience);
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max.
        pbExperience.setMax(item.getTotalAnswerNum());
        pbExperience.setProgress(item.getAlreadyAnswerNum());
        helper.setText(R.id.tv_read_progress, item.getProgress() + "%");

        helper.setText(R.id.tv_read_numbers, item.getAlreadyAnswerNum() + "/" + item.getTotalAnswerNum());
        helper.setText(R.id.tv_progress, item.getAlreadyAnswerNum() + "/" + item.getTotalAnswerNum());
        ImageView ivBookBig = helper.getView(R.id.iv_book_big);
        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout.
        if (item.getTotalAnswerNum() == 0) {//无关联试题
            ivBookBig.setVisibility(View.INVISIBLE);
        } else {
            ivBookBig.setVisibility(View.VISIBLE);
        }
    }
}
