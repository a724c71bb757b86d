/*
 * Forwards info and error messages to Android's Log, passing a null message on as the text "null".
 */
package com.pririvia.util;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
