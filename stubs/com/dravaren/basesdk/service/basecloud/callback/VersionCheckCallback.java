/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.VersionCheckEntity;

public interface VersionCheckCallback {
    void onVerCheckSuccess(VersionCheckEntity versionCheckInfo);

    /** code 1 means no check is needed. */
    void onVerCheckFail(int code, String errMsg);
}
