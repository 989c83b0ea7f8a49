/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk;

import android.net.Uri;

import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
import com.dravaren.basesdk.service.basecloud.callback.VersionCheckCallback;
import com.dravaren.basesdk.service.basecloud.entity.VersionCheckEntity;


/** Looks up SDK services. The cloud service asks the vendor cloud (see CloudClient). */
public class VTServiceManager {

    private static final IBaseCloudService CLOUD = new IBaseCloudService() {
        @Override
        public void appVerCheck(String currentVersion, VersionCheckCallback callback) {
            CloudClient.send("app-version?version=" + Uri.encode(currentVersion), null, new CloudClient.Answer() {
                @Override
                public void success(Object data, long rtt) {
                    callback.onVerCheckSuccess(CloudClient.entity(data, VersionCheckEntity.class));
                }

                @Override
                public void failure(int code, String msg) {
                    callback.onVerCheckFail(code, msg);
                }
            });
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
