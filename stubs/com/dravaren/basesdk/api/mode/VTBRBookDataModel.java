/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.api.mode;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/**
 * A recognised page handed to IRecognizeListener.onRecognizeSuccess: the page and its book, and
 * the fingertip on it if one was seen (as parts of the frame's width and height).
 */
public class VTBRBookDataModel {
    private final RecognizeEntity.BrsBean.DataBean data;
    private final float fingerX;
    private final float fingerY;

    /** fingerX, fingerY: -1 when no fingertip was seen. */
    public VTBRBookDataModel(RecognizeEntity.BrsBean.DataBean data, float fingerX, float fingerY) {
        this.data = data;
        this.fingerX = fingerX;
        this.fingerY = fingerY;
    }

    public RecognizeEntity.BrsBean.DataBean getData() {
        return data;
    }

    public boolean hasFinger() {
        return fingerX >= 0;
    }

    public float getFingerX() {
        return fingerX;
    }

    public float getFingerY() {
        return fingerY;
    }
}
