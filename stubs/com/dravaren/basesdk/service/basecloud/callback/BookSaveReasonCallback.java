/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;

public interface BookSaveReasonCallback {
    void onBookSaveReasonSuccess(BookSaveReasonEntity entity);

    void onBookSaveReasonFailure(int code, String msg);
}
