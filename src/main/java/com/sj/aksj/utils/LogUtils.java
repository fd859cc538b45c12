package com.sj.aksj.utils;

import android.util.Log;

/**
 * App log, tag "aksj".
 */
public class LogUtils {
    private static final String TAG = "aksj";
    // android.util.Log cuts longer lines
    private static final int CHUNK = 3000;

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * For long texts (page sources, JSON): logged in chunks.
     */
    public static void ee(String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK) {
            Log.e(TAG, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
        if (text.isEmpty()) Log.e(TAG, "");
    }
}
