/*
 * Writes messages at error level under the tag AdSdkError.
 */
package com.meltezo.adsdkgroup.log;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "AdSdkError";

    public static void log(String message) {
        Log.e(TAG, message);
    }
}
