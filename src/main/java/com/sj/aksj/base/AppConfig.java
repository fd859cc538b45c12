package com.sj.aksj.base;

/**
 * Values shared between the pay flow and the WeChat callbacks.
 */
public class AppConfig {
    /**
     * Id of the last order sent to WeChat; reported back with DataChange type 3.
     */
    public static String orderId = "";
}
