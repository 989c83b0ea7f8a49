/*
 * Shows each string as one tag in item_tags' tv_tag; MainHomeBookAdapter uses it for a book's
 * ability labels.
 */
package com.dorrania.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrania.main.R;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  public LabelAdapter(List<String> data) {
    super(R.layout.item_tags, data);
  }


  @Override
  protected void convert(BaseViewHolder helper, String item) {
   helper.setText(R.id.tv_tag,item);
  }
}
