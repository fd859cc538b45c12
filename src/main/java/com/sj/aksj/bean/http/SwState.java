package com.sj.aksj.bean.http;

/**
 * One switch (api/sw/getSwState); "1" is on.
 */
public class SwState {
    private String sw_state;

    public String getSw_state() {
        return sw_state;
    }
}
