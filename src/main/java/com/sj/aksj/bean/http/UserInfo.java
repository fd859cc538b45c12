/*
 * Read-only Gson target in which every field stays a string; callers compare the flags to the
 * string codes listed on the class, not to booleans or numbers.
 */
package com.sj.aksj.bean.http;

/**
 * User info. is_tel / is_weixin: "1" not bound, "2" bound; is_vip: "1" VIP.
 */
public class UserInfo {
    private String is_vip;
    private String is_tel;
    private String is_weixin;
    private String nickname;
    private String avatar;
    /**
     * Kept exactly as the server sends it, without being parsed.
     */
    private String vip_time;

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_tel() {
        return is_tel;
    }

    public String getIs_weixin() {
        return is_weixin;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVip_time() {
        return vip_time;
    }
}
