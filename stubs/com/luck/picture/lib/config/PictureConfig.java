// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector:picture_library 2.6.0), which no registry here serves: only the members this app calls, written from its callers.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
