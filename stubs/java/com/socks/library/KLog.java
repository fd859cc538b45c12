// Stand-in for the KLog library: hands each message on to android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
