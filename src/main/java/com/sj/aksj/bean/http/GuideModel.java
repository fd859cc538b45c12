package com.sj.aksj.bean.http;

/**
 * Guide alert (api/user/homeAlert): whether to show it and where its click leads.
 * open : 1, p : 0, is_pop : 1, title : "…", payPage : {…}
 */
public class GuideModel {
    private int open;
    private int p;
    private int is_pop;
    private String title = "";
    private PayPage payPage;

    public int getOpen() {
        return open;
    }

    public int getP() {
        return p;
    }

    public int getIs_pop() {
        return is_pop;
    }

    public String getTitle() {
        return title;
    }

    public PayPage getPayPage() {
        return payPage;
    }
}
