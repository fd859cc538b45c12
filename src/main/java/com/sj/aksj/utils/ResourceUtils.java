package com.sj.aksj.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resource lookups by name.
 */
public class ResourceUtils {

    /**
     * Id of the resource of type defType (e.g. "mipmap") named name in the app's package, 0 when
     * there is none.
     */
    public static int getSourceId(Context context, String defType, String name) {
        if (context == null || TextUtils.isEmpty(name)) return 0;
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
