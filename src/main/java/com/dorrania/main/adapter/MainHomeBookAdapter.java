/*
 * Binds home book cards. Each card shows the cover, name and percentage, plus answered/total text
 * that is hidden when the book has no questions. A nested left-aligned flexbox lists the ability
 * tags. A big-book button is visible only when the book has an id and questions, and its click is
 * registered as a child click.
 */
package com.dorrania.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.dorrania.common.custom.RefreshQuickAdapter;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.main.R;
import com.dorrania.main.bean.BanduBookBean;

import java.util.List;

public class MainHomeBookAdapter extends RefreshQuickAdapter<BanduBookBean, BaseViewHolder> {

    public MainHomeBookAdapter(Context context, List<BanduBookBean> data) {
        super(context, R.layout.item_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BanduBookBean item) {
        ImageView imageView = helper.getView(R.id.iv_book);
        ImgLoader.display(mContext, item.getCover(), imageView);
        helper.setText(R.id.tv_book_name, item.getName());

        helper.setText(R.id.tv_read_progress, item.getProgress() + "%");
        TextView readTitle = helper.getView(R.id.tv_read_title);
        TextView readNumber = helper.getView(R.id.tv_read_numbers);

        // INVISIBLE keeps both views' space, so cards stay aligned whether or not the book has
        // questions.
        if (item.getTotalAnswerNum() == 0) {//无关联试题

            readTitle.setVisibility(View.INVISIBLE);
            readNumber.setVisibility(View.INVISIBLE);

        } else {
            readTitle.setVisibility(View.VISIBLE);
            readNumber.setVisibility(View.VISIBLE);
        }
        // The count text is set even while hidden, for example "0/0".
        helper.setText(R.id.tv_read_numbers, item.getAlreadyAnswerNum() + "/" + item.getTotalAnswerNum());

        RecyclerView recyclerView = helper.getView(R.id.rcv_tags);

        // Each bind creates a new flexbox manager that lays tags out in wrapping rows,
        // left-aligned and vertically centred.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW);

        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.CENTER);
        recyclerView.setLayoutManager(layoutManager);
        // An empty ability list hides the tag list with GONE, which removes its space. The list
        // itself must be non-null, because size() is called on it.
        if (item.getBookLevel1AbilityList().size() != 0) {
            LabelAdapter labelAdapter = new LabelAdapter(item.getBookLevel1AbilityList());
            recyclerView.setAdapter(labelAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        ImageView ivBookBig = helper.getView(R.id.iv_book_big);
        // A null bookId hides the button even when the book has questions.
        if (item.getBookId() == null || item.getTotalAnswerNum() == 0) {//无关联试题
          ivBookBig.setVisibility(View.INVISIBLE);
        } else {
            ivBookBig.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.iv_book_big);
    }
}
