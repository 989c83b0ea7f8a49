/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.api;

public interface FeedbackCallback {
    void onFeedbackSuccess();

    void onFeedbackFail(int errCode, String errMsg);
}
