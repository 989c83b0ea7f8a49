/*
 * Lists books by name for a search box and hands out one filter for them. The filter is made on
 * the first request and gets the same mData list and this adapter, while every row count and row
 * text are read from mData.
 */
package com.dorrania.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorrania.main.R;
import com.dorrania.main.bean.Book;

import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {
    private List<Book> mData;
    private Context mContext;
    /**
     * Created lazily in getFilter and then reused, so every caller gets the same filter instance.
     */
    private ArrayFilter mArrayFilter;

    public SearchAdapter(List<Book> list, Context context) {
        this.mData = list;
        this.mContext = context;
    }

    @Override
    public Filter getFilter() {
        if (mArrayFilter == null) {
            // Receives the list object and this adapter itself, not copies of them.
            mArrayFilter = new ArrayFilter(mData, this);
        }
        return mArrayFilter;
    }

    @Override
    public int getCount() {
        // mData must not be null, because the count and every row are read from it.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is none to recycle; its holder is stored in the
        // tag for reuse.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_book_search_result, null);
            vh.name = convertView.findViewById(R.id.tv_book_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Book book = mData.get(position);
        vh.name.setText(book.getBook_name());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }

}
