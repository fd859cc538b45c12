// Stand-in for the Baidu panorama SDK (a service that can't be had here): its init always
// succeeds and reports the key check as passed (state 0).
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
