/*
 * Feeds an autocomplete drop-down with books and narrows them by name as the user types. It keeps
 * two lists: a private copy of the books given at construction, which every filter pass searches,
 * and the displayed list, which is the caller's own list object and is cleared and refilled in
 * place when a pass finds matches. When the text view turns a chosen row into text, the listener
 * first gets that book's id and then its name, and the name is what goes into the box.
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
import com.dorrania.main.inter.OnSearchIdChangeListerner;

import java.util.ArrayList;
import java.util.List;

public class MyAutoCompleteTvAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Base list searched on every filter pass; the constructor replaces this initial empty list
     * with its copy, and nothing changes it afterwards.
     */
    private List<Book> mSearchDataBaseList = new ArrayList<>();
    /**
     * Rows read by getCount, getItem and getView; after construction it is the same object the
     * caller passed in.
     */
    private List<Book> list = new ArrayList<>();
    private OnSearchIdChangeListerner onSearchIdChangeListerner;

    public OnSearchIdChangeListerner getOnSearchIdChangeListerner() {
        return onSearchIdChangeListerner;
    }

    public void setOnSearchIdChangeListerner(OnSearchIdChangeListerner onSearchIdChangeListerner) {
        this.onSearchIdChangeListerner = onSearchIdChangeListerner;
    }

    //定义自己的Filter 防止数据变化 用自己的Filter
    @Override
    public Filter getFilter() {
        // The Filter runs performFiltering on a worker thread and publishResults on the UI thread,
        // so only publishResults touches the displayed list.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Null or empty input returns the whole base list. Otherwise a book matches when
                // its name contains the trimmed query, case-sensitively. A space-only query trims
                // to "" and so matches every book.
                if (charSequence != null && charSequence.length() != 0) {
                    List<Book> searchDataBaseList_copy = new ArrayList<>();
                    for (Book book : mSearchDataBaseList) {
                        if (book.getBook_name().contains(charSequence.toString().trim())) {
                            searchDataBaseList_copy.add(book);
                        }
                    }
                    filterResults.values = searchDataBaseList_copy;
                    filterResults.count = searchDataBaseList_copy.size();
                } else {
                    filterResults.values = mSearchDataBaseList;
                    filterResults.count = mSearchDataBaseList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // With zero matches the old rows stay in list and the data is only reported
                // invalid.
                if (filterResults != null && filterResults.count > 0) {
                    list.clear();
                    // values is a List<Book> here, because performFiltering fills it with either
                    // the filtered copy or the base list.
                    list.addAll((List<Book>) filterResults.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Both callbacks are skipped when no listener is set; the id is reported before
                // the name.
                if (onSearchIdChangeListerner != null) {
                    onSearchIdChangeListerner.onIdChangeListener(((Book)resultValue).getId());
                }
                if (onSearchIdChangeListerner != null) {
                    onSearchIdChangeListerner.onSelectBookNameChanged(((Book)resultValue).getBook_name());
                }
                // The base Filter turns the name into text with toString, so the book name itself
                // becomes the box's text.
                return super.convertResultToString(((Book)resultValue).getBook_name());
            }
        };
        return filter;
    }

    /**
     * The list passed in is the displayed list, and a copy of it is the base list that gets
     * filtered, so the adapter starts out showing every book and filtering loses none.
     */
    public MyAutoCompleteTvAdapter(Context context, List<Book> mSearchDataBaseList) {
        this.context = context;
        this.mSearchDataBaseList = new ArrayList<>(mSearchDataBaseList);
        list = mSearchDataBaseList;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list rather than failing.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so the same book can get a different id after refiltering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TvViewHolder tvViewHolder;
        if (view == null) {
            // Inflated without a parent; the holder is kept in the view's tag so that recycled
            // rows skip findViewById.
            view = View.inflate(context, R.layout.item_book_search_result, null);
            tvViewHolder = new TvViewHolder();
            tvViewHolder.tv = view.findViewById(R.id.tv_book_name);
            view.setTag(tvViewHolder);
        } else {
            tvViewHolder = (TvViewHolder) view.getTag();
        }
        tvViewHolder.tv.setText(list.get(i).getBook_name());
        return view;
    }


    class TvViewHolder {
        TextView tv;
    }
}
