/*
 * Static accessors over one SharedPreferences file named aksj_config. Every call fetches that file
 * again through Super.getContext(), so Super must hold a context before any of these is used.
 */
package com.sj.aksj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sj.aksj.base.Super;

/**
 * App preferences, on the context kept by Super.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return Super.getContext().getSharedPreferences("aksj_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    /**
     * Stores a Boolean or Long as such, anything else as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Integers, null and other types are stored as text here; for example, put(k, 5)
            // stores "5" and null stores "null", so such keys are read back with getString.
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        editor.apply();
    }
}
