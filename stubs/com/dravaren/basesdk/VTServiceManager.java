/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
import com.dravaren.basesdk.service.basecloud.callback.VersionCheckCallback;

/**
 * Looks up SDK services. The cloud service here answers like an unreachable server: every call
 * fails on the main thread.
 */
public class VTServiceManager {

    private static final IBaseCloudService CLOUD = new IBaseCloudService() {
        @Override
        public void appVerCheck(String currentVersion, VersionCheckCallback callback) {
            VTBaseSDKManager.postFailure(() -> callback.onVerCheckFail(
                    VTBaseSDKManager.ERR_SERVICE_UNAVAILABLE, VTBaseSDKManager.MSG_SERVICE_UNAVAILABLE));
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == IBaseCloudService.class) {
            return (T) CLOUD;
        }
        return null;
    }
}
