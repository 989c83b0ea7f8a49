/*
 * Filters SearchAdapter's books by name substring, ignoring case, using Android's Filter. The
 * first filtering copies books into mFilterBooks, and every later query filters that copy, so
 * narrowing books in publishResults never loses entries. An empty or null constraint restores the
 * full copy.
 */
package com.dorrania.main.adapter;

import android.widget.Filter;

import com.dorrania.main.bean.Book;

import java.util.ArrayList;
import java.util.List;

public class ArrayFilter extends Filter {

    private SearchAdapter adapter;
    private List<Book> mFilterBooks;
    private List<Book> books;


    public ArrayFilter(List<Book> books, SearchAdapter adapter) {
        this.books = books;
        this.adapter = adapter;
    }

    /**
     * The query is lowercased and matched against each lowercased book name; for example, "ab"
     * keeps "Abc Book". The result count is the size of the list returned.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (mFilterBooks == null){
            mFilterBooks = new ArrayList<>(books);
        }

        if (constraint == null || constraint.length() == 0){
            results.values = mFilterBooks;
            results.count = mFilterBooks.size();
        }else {
            String  filterString = constraint.toString().toLowerCase();

            List<Book> filterList = new ArrayList<>();
            for (Book book : mFilterBooks){
                if (book.getBook_name().toLowerCase().contains(filterString)){
                    filterList.add(book);
                }
            }

            results.values = filterList;
            results.count = filterList.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Puts the result into the adapter's own list (books), then notifies the adapter.
        books.clear();
        books.addAll((List<Book>) results.values);
        adapter.notifyDataSetChanged();
    }
}
