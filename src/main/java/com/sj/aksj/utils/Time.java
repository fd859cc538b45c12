package com.sj.aksj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing.
 */
public class Time {

    /**
     * value parsed with pattern (e.g. "yyyy-MM-dd HH:mm:ss"); null when it does not parse.
     */
    public static Date getFromTime(String pattern, String value) {
        if (pattern == null || value == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (Exception e) {
            return null;
        }
    }
}
