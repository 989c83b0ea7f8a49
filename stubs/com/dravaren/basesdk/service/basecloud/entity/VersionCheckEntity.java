/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud.entity;

public class VersionCheckEntity {
    private boolean hasNewVersion;
    private String downloadUrl;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
