/*
 * Robolectric shadow for GifImageView: setImageResource loads the resource through the context as
 * an ordinary drawable and sets it, so no GIF decoding runs.
 */
package com.dorrania;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import pl.droidsonroids.gif.GifImageView;

/**
 * android-gif-drawable decodes GIFs in a native library built for devices, which Robolectric,
 * Android's host here, cannot load; a GifImageView shows its resource as a still image instead.
 */
@Implements(GifImageView.class)
public class ShadowGifImageView extends ShadowView {

    @RealObject
    private GifImageView mView;

    @Implementation
    protected void setImageResource(int resId) {
        // A resource id that is not a drawable makes getDrawable throw.
        mView.setImageDrawable(mView.getContext().getDrawable(resId));
    }
}
