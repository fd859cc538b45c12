/*
 * Read-only Gson target for the share reply: link, title, icon and content, with getters only and
 * no setters.
 */
package com.sj.aksj.bean.http;

/**
 * Share link for WeChat (api/user/GetFxLink).
 */
public class ShareModel {
    private String link;
    private String title;
    private String icon;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
