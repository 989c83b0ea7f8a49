/*
 * Shows each SearchBean's content as a single line of text in the book search result layout.
 */
package com.dorrania.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.main.R;
import com.dorrania.main.bean.SearchBean;

import java.util.List;

public class SearchContentAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    public SearchContentAdapter(List<SearchBean> data) {
        super(R.layout.item_book_search_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        // Only the name text view is set; any other views in the layout keep their defaults.
        helper.setText(R.id.tv_book_name, item.getContent());
    }
}
