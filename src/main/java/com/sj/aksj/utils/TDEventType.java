package com.sj.aksj.utils;

/**
 * TalkingData event ids (TDEvent.type).
 */
public class TDEventType {
    // Tap on a plan's pay button, keyword "价格=…"
    public static final String payClick = "pay_click";
    // WeChat pay: called / succeeded / cancelled / failed
    public static final String wxPay = "wx_pay";
}
