/*
 * True for non-null text of length one or more.
 */
package com.meltezo.adsdkgroup.utils;

public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
