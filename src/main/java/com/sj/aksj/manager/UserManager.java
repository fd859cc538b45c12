package com.sj.aksj.manager;

import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.ImageList;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.bean.http.VersionStat;

/**
 * Process-wide user state, filled by the start page, logins and the pay flow.
 */
public class UserManager {
    public static UserInfo userInfo;
    // Defaults until getVersionStat replaces it
    public static VersionStat config = new VersionStat();
    public static CreateApp createApp;
    public static ImageList imageList;

    // City found by LocationService
    private static volatile String myAddress = "";

    /**
     * The city LocationService found, "" until then; never null.
     */
    public static String getMyAddress() {
        return myAddress == null ? "" : myAddress;
    }

    static void setMyAddress(String address) {
        myAddress = address == null ? "" : address;
    }
}
