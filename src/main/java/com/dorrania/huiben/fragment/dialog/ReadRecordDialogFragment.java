/*
 * Takes a URL through its arguments and draws it as a QR bitmap with ZXing. It shows the code, or
 * the no-data tip when the URL is empty or encoding fails. Confirm dismisses it.
 */
package com.dorrania.huiben.fragment.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dorrania.huiben.R;

import java.util.EnumMap;
import java.util.Map;

/** The reading-record QR code (to open the reading report on a phone); "no data" without one. */
public class ReadRecordDialogFragment extends DialogFragment {

    private static final String KEY_QR_URL = "qr_url";
    /**
     * This is the requested side; the matrix's own width and height are used when building the
     * bitmap.
     */
    private static final int QR_SIZE_PX = 400;

    public void show(FragmentManager manager, String tag, String qrUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_QR_URL, qrUrl);
        // The arguments are set before show adds the fragment, so the URL is still there when the
        // dialog is recreated.
        setArguments(args);
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_read_record, container, false);
        ImageView ivQr = view.findViewById(R.id.iv_readRecord_qrCode);
        View tvNoData = view.findViewById(R.id.tv_tips);
        // Missing arguments give a null URL, which ends in the no-data tip.
        String url = getArguments() == null ? null : getArguments().getString(KEY_QR_URL);
        // An empty URL is never encoded; a null bitmap selects the no-data tip below.
        Bitmap qr = TextUtils.isEmpty(url) ? null : encode(url);
        ivQr.setImageBitmap(qr);
        ivQr.setVisibility(qr == null ? View.GONE : View.VISIBLE);
        tvNoData.setVisibility(qr == null ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        return view;
    }

    private static Bitmap encode(String text) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 so that non-ASCII text encodes; the margin is a quiet zone of 1 module.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE_PX, QR_SIZE_PX, hints);
            int w = m.getWidth();
            int h = m.getHeight();
            // Row-major: with w = 400, the module at x = 3, y = 2 lands at index 2*400+3 = 803.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // Each pixel is opaque black for a set module and white otherwise.
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // Any encoding failure gives null, so the caller shows the no-data tip.
            return null;
        }
    }
}
