// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector:picture_library 2.6.0), which no registry here serves: only the members this app calls, written from its callers.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
