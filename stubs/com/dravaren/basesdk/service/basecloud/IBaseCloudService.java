/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud;

import com.dravaren.basesdk.service.basecloud.callback.VersionCheckCallback;

/** Cloud service obtained through VTServiceManager.getService. */
public interface IBaseCloudService {
    void appVerCheck(String currentVersion, VersionCheckCallback callback);
}
