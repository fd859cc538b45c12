package com.sj.aksj.pos.DataChanger;

/**
 * Receiver of app-wide change events (1 login/user, 2 WeChat code, 3 payment, 4 tab, 6 page).
 */
public interface DataChangeCallBack {
    void change(int type, Object data);
}
