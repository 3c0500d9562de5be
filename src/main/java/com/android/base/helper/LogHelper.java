/*
 * Logs values joined by single spaces, at debug level under the caller's tag or at verbose level
 * under one fixed trace tag.
 */
package com.android.base.helper;

import android.text.TextUtils;
import android.util.Log;

public class LogHelper {

    private static final String TRACE_TAG = "trace";

    public static void log(String tag, Object... values) {
        Log.d(tag, TextUtils.join(" ", values));
    }

    public static void trace(String message, Object... values) {
        Log.v(TRACE_TAG, message + " " + TextUtils.join(" ", values));
    }
}
