/*
 * Wraps android.util.Log debug, error and warning calls under Constant.TAG, writing only when the
 * given flag is true; a null flag throws on unboxing.
 */
package com.zenlalix.trackmythought.utils;

import android.util.Log;

public class Logger {
    public static void logD(String message, Boolean Debug) {
        if (Debug) {
            Log.d(Constant.TAG, message);
        }
    }

    public static void logE(String message, Boolean Debug) {
        if (Debug) {
            Log.e(Constant.TAG, message);
        }
    }

    public static void logW(String message, Boolean Debug) {
        if (Debug) {
            Log.w(Constant.TAG, message);
        }
    }
}
