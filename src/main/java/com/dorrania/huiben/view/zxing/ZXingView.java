/*
 * Implements QRCodeView's frame decoding with ZXing. It wraps the luminance plane, or the part of
 * it inside the crop, as a luminance source, binarises it and asks a multi-format reader for any
 * code it supports. The reader gets its hints once and is reset after every frame, so frames never
 * share decoding state.
 */
package com.dorrania.huiben.view.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dorrania.huiben.view.zxing.core.QRCodeView;

import java.util.EnumMap;
import java.util.Map;

/** QRCodeView decoding QR codes and bar codes (e.g. a book's ISBN) with ZXing. */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader search each frame more thoroughly, at the cost of speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mReader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height, Rect crop) {
        // The crop is used only if it lies wholly inside the frame and is not empty; otherwise the
        // whole frame is decoded. For a 640 by 480 frame, a crop reaching past x 640 falls back to
        // 0,0,640,480.
        Rect r = crop != null && crop.left >= 0 && crop.top >= 0 && crop.right <= width
                && crop.bottom <= height && !crop.isEmpty() ? crop : new Rect(0, 0, width, height);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, width, height, r.left, r.top, r.width(), r.height(), false);
        try {
            // decodeWithState uses the hints set in the constructor. A frame with no readable code
            // throws a ReaderException, which becomes null.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
