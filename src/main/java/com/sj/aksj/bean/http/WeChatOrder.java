/*
 * The order id is read next to the pay data of the chosen method. Fields that the reply omits stay
 * null, so the getters of the method not in use return null.
 */
package com.sj.aksj.bean.http;

import com.google.gson.annotations.SerializedName;

/**
 * Order reply (api/azpay/PayMessage): mini-program pay uses gh_id and info, native pay wxinfo.
 */
public class WeChatOrder {
    private String orderid;
    private String info;
    private String gh_id;
    /**
     * Null when the reply carries mini-program data only.
     */
    private WxinfoBean wxinfo;

    public String getOrderid() {
        return orderid;
    }

    public String getInfo() {
        return info;
    }

    public String getGh_id() {
        return gh_id;
    }

    public WxinfoBean getWxinfo() {
        return wxinfo;
    }

    /**
     * Parameters of a native WeChat PayReq.
     */
    public static class WxinfoBean {
        /**
         * Every value, including timestamp, is a string like PayReq's own fields, so it can be
         * passed on without conversion.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        // "package" is a Java keyword
        @SerializedName("package")
        private String packageX;
        /**
         * Passed on exactly as received; the values it covers must not be changed on the client.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
