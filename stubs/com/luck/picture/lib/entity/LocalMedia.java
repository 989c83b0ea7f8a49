// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector:picture_library 2.6.0), which no registry here serves: only the members this app calls, written from its callers.
package com.luck.picture.lib.entity;

/**
 * One picked picture, as a local file.
 */
public class LocalMedia {
    private final String mPath;
    private final String mCompressPath;

    public LocalMedia(String path, String compressPath) {
        mPath = path;
        mCompressPath = compressPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}
