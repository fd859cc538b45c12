package com.sj.aksj.bean.http;

/**
 * Update info (api/sw/getIsNew).
 * other_apk : address of the new APK
 * kuu_name : newest version code, e.g. "22"
 */
public class UpdateModel {
    private String other_apk;
    private String kuu_name;

    public String getOther_apk() {
        return other_apk;
    }

    public String getKuu_name() {
        return kuu_name;
    }
}
