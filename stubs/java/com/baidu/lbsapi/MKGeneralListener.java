// Stand-in for the Baidu panorama SDK (a service that can't be had here): hears the key check result.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
