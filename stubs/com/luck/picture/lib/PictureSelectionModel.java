// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector:picture_library 2.6.0), which no registry here serves: only the members this app calls, written from its callers.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's options. The system picker shows the pictures itself, so theme, span count,
 * engine, crop and compression are kept but not applied.
 */
public class PictureSelectionModel {
    private final PictureSelector mSelector;
    private int mThemeStyleId;
    private int mMaxSelectNum = 9;
    private int mMinSelectNum;
    private int mImageSpanCount = 4;
    private ImageEngine mImageEngine;
    private boolean mEnableCrop;
    private boolean mCompress;
    private int mAspectRatioX;
    private int mAspectRatioY;
    private int mSelectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector) {
        mSelector = selector;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        mThemeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mMinSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        mImageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        mEnableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        mAspectRatioX = x;
        mAspectRatioY = y;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /**
     * Opens the system picker for images; the result comes to onActivityResult with requestCode.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mSelectionMode == PictureConfig.MULTIPLE && mMaxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mSelector.startActivityForResult(intent, requestCode);
    }
}
