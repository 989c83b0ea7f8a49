/*
 * Robolectric shadow that gives YuvImage.compressToJpeg a Java body. The requested rectangle of an
 * NV21 frame is turned into RGB pixel by pixel and encoded with the JDK's ImageIO JPEG writer at
 * the requested quality; any other YUV format returns false and writes nothing.
 */
package com.dorrania;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Android encodes a YuvImage as JPEG in native code, which Robolectric, Android's host here, does
 * not have: it wrote nothing. Here the NV21 frame's rectangle is turned into RGB and written as a
 * JPEG by the JDK's encoder, as a device would write it.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage mImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (mImage.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] data = mImage.getYuvData();
        int[] strides = mImage.getStrides();
        // NV21 keeps the full Y plane first, strides[0] bytes a row, so the interleaved chroma
        // starts after height rows; for 640 x 480 with stride 640 that is byte 307200.
        int chroma = strides[0] * mImage.getHeight();
        BufferedImage rgb = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                int luma = data[y * strides[0] + x] & 0xff;
                // One V,U pair serves a 2 x 2 block, found at row y/2 of the chroma plane and even
                // column x & ~1; for x = 5, y = 3 it is at 307200 + 640 + 4 = 307844, V first,
                // then U.
                int uv = chroma + (y / 2) * strides[1] + (x & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                // Full-range BT.601 conversion; clamp rounds each channel and keeps it in 0..255.
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                rgb.setRGB(x - rectangle.left, y - rectangle.top, (r << 16) | (g << 8) | b);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Android's 0..100 quality maps to ImageIO's 0..1, so 80 becomes 0.8.
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(rgb, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
