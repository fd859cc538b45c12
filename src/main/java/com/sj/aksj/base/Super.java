package com.sj.aksj.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.sj.aksj.R;
import com.sj.aksj.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * App-wide helpers: the application context, manifest meta-data, version and screen sizes, and
 * the update check. Static members only.
 */
public class Super {
    private static Context context;
    // Kept weakly so a finished MainActivity can still be collected.
    private static WeakReference<Activity> mainActivity = new WeakReference<>(null);

    private Super() {
    }

    /**
     * Called first in Application.onCreate; everything below needs the context it keeps.
     */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The android:value of an <application> meta-data entry, "" when it is missing. Numeric
     * values come back as their text.
     */
    public static String getApplicationMeta(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) return "";
            Object value = meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            LogUtils.e("getApplicationMeta " + key + ": " + e);
            return "";
        }
    }

    /**
     * versionName of the installed package.
     */
    public static String getSelfVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Screen width in px.
     */
    public static int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Called from MainActivity.getLayout, before its content view is set.
     */
    public static void initMainActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    /**
     * Update check. When kuuName (the newest version code) is above versionCode, the main_b view
     * of the activity opens otherApk (the new APK's address) and "1" is returned; otherwise "0".
     */
    public static String init(Activity activity, String otherApk, String versionCode, String kuuName) {
        if (Long.parseLong(kuuName) <= Long.parseLong(versionCode)) return "0";
        activity.findViewById(R.id.main_b).setOnClickListener(v ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(otherApk))));
        return "1";
    }
}
