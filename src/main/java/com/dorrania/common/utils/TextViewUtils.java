/*
 * Builds the styled launch notice from the string resource common_tip_launcher and turns two fixed
 * character ranges into links that open web pages in BaseWebActivity. Each link gets a
 * ClickableSpan, which removes the underline and sets the paint color, plus a ForegroundColorSpan
 * over the same range. The span offsets are tied to the exact wording of the resource.
 */
package com.dorrania.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.HtmlConfig;
import com.dorrania.common.R;
import com.dorrania.common.activity.BaseWebActivity;
import com.dorrania.common_res.widget.AppUtils;

public class TextViewUtils {


    public static SpannableString getClickableSpan(Context context) {
        SpannableString ss = new SpannableString(AppUtils.getString(context, R.string.common_tip_launcher));
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ColorUtils.getColor(com.dorrania.common_res.R.color.public_333333));
            }

            @Override
            public void onClick(@NonNull View widget) {
                BaseWebActivity.forward(context, HtmlConfig.LOGIN_PRIVCAY);
            }
        };

        // This covers characters 30 to 39, since the end index 40 is exclusive, and opens
        // LOGIN_PRIVCAY. If a translated string is shorter than 40 characters, setSpan throws, so
        // the offsets must match every language version.
        ss.setSpan(privacySpan, 30, 40,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ColorUtils.getColor(com.dorrania.common_res.R.color.public_colorPrimary)), 30, 40,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan thirdPartySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ColorUtils.getColor(com.dorrania.common_res.R.color.public_333333));
            }

            @Override
            public void onClick(@NonNull View widget) {
                BaseWebActivity.forward(context, HtmlConfig.LOGIN_THIRD_PARTY_AGREEMENT);
            }
        };

        // Characters 41 to 51 open LOGIN_THIRD_PARTY_AGREEMENT. Character 40, between the two
        // links, stays plain.
        ss.setSpan(thirdPartySpan, 41, 52,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ColorUtils.getColor(com.dorrania.common_res.R.color.public_colorPrimary)), 41, 52,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Taps reach the spans only when the TextView's movement method handles ClickableSpan, for
        // example LinkMovementMethod.
        return ss;
    }



}
