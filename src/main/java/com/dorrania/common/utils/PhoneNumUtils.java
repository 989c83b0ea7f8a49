/*
 * Checks a string against one mobile-number pattern; null is rejected.
 */
package com.dorrania.common.utils;

import java.util.regex.Pattern;

public class PhoneNumUtils {

    /**
     * The number must be 1, then a digit from 3 to 9, then exactly nine more digits; a number
     * starting with 12, or one with 10 or 12 digits, fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 手机号校验：11位，以1开头
     */
    public static boolean validateMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
