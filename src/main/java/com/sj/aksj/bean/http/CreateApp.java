package com.sj.aksj.bean.http;

/**
 * Activation and login reply.
 * uid : 10001
 */
public class CreateApp {
    private String uid;

    public String getUid() {
        return uid;
    }
}
