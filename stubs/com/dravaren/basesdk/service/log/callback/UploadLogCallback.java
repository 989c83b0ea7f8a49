/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.log.callback;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

public interface UploadLogCallback {
    void onSuccess(BaseEntityT<Object> entity, long oldRtt);

    void onFailure(int code, String msg);
}
