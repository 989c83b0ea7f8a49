/*
 * One stateless instance serves every caller; createGlideEngine returns that instance instead of
 * building a new one.
 */
package com.dorrania.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture picker's image loading, through ImgLoader.
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine sInstance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // The string is passed to ImgLoader unchanged, so it loads in any form that Glide's string
        // loading accepts.
        ImgLoader.display(context, url, imageView);
    }
}
