/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.vtloginsdk.login.callback;

/** Answer of the licence service. Error codes: 70001 invalid, 70002 limit reached, 70003 failed. */
public interface QRCodeAuthCallback {
    void onQRCodeAuthSuccess(String license);

    void onQRCodeAuthFail(int errCode, String errMsg);
}
