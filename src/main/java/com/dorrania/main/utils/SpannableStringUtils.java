/*
 * Builds the read-hint text as a SpannableString, coloring two fixed character ranges with two
 * shared theme colors.
 */
package com.dorrania.main.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.blankj.utilcode.util.ColorUtils;
import com.dorrania.common.utils.WordUtil;
import com.dorrania.main.R;

/**
 * @Description: SpannableString 工具类
 */
public class SpannableStringUtils {

    /**
     * 设置阅读提示文案中两段文字的颜色
     *
     * @return SpannableString
     */
    public static SpannableString setReadText(Context mContext) {
        String hintText = WordUtil.getString(R.string.main_read_text);
        SpannableString spannableString = new SpannableString(hintText);
        // Offsets are fixed character positions, so the resource text must be at least 40
        // characters long, or setSpan throws IndexOutOfBoundsException; 24 to 30 colors the six
        // characters at positions 24 through 29.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(com.dorrania.common_res.R.color.public_main_tab_select_color)), 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The range 34 to 40 colors characters 34 through 39; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncolored.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(com.dorrania.common_res.R.color.public_colorPrimary)), 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
