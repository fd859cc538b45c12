// Stand-in for the TalkingData analytics SDK (a service that can't be had here): writes what it
// would report to android.util.Log while LOG_ON is set.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channel) {
        if (LOG_ON) {
            Log.d(TAG, "init appId=" + appId + " channel=" + channel);
        }
    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (LOG_ON) {
            Log.d(TAG, "reportUncaughtExceptions=" + report);
        }
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        if (LOG_ON) {
            Log.d(TAG, "event " + eventId + " label=" + label + " " + map);
        }
    }
}
