/*
 * Keeps the two most recent similar-book lists from recognition results and answers whether a book
 * id appeared in the older of the two.
 */
package com.dorrania.huiben.entity;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dorrania.huiben.utils.LogUtils;

import java.util.List;

public class SimilarBooks {
    private static final String TAG = "SimilarBooks";

    private List<RecognizeEntity.BrsBean.DataBean.SimilarBooksBean> preSimilarBooks = null;
    private List<RecognizeEntity.BrsBean.DataBean.SimilarBooksBean> curSimilarBooks = null;

    /**
     * Each update moves the current list into the previous slot, which isSimilarBook checks.
     */
    public void updateSimilarBooks(List<RecognizeEntity.BrsBean.DataBean.SimilarBooksBean> newSimilarBooks){
        preSimilarBooks = curSimilarBooks;
        curSimilarBooks = newSimilarBooks;
    }

    public boolean isSimilarBook(int id) {

        // Example: after updates with lists A then B, the check scans A; after a single update the
        // previous slot is still null, so every id returns false.
        if (preSimilarBooks == null || preSimilarBooks.isEmpty()) {

            LogUtils.d("lyx", "preSimilarBooks is empty");

            return false;
        }


        for(RecognizeEntity.BrsBean.DataBean.SimilarBooksBean book : preSimilarBooks){
            LogUtils.d("lyx", "SimilarBook: "+book);
        }

        // Linear scan comparing getBookId with the id; the first match returns true.
        for (RecognizeEntity.BrsBean.DataBean.SimilarBooksBean book : preSimilarBooks) {

            if (book.getBookId() == id) {
                return true;
            }
        }
        return false;
    }
}
