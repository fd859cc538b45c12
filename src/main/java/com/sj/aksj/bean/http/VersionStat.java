/*
 * Holds remote configuration values as strings with built-in defaults, plus two city filters and a
 * nested SwBean of per-city flags. cityBarCheck and cityCheck test a city name against a_city_bar
 * and b_city_content by substring match, and a value containing 全部 matches every city.
 * BaseApplication reads kpTime from this object through UserManager.config as a millisecond
 * threshold. getFirstCouponTime converts its stored string to a long, with a fallback.
 */
package com.sj.aksj.bean.http;

public class VersionStat {

    /**
     * Returns true when a_city_bar contains 全部 or contains city as a substring; for example,
     * "北京,上海" with city "上海" gives true. A null city throws from String.contains.
     */
    public boolean cityBarCheck(String city) {
        if (a_city_bar.contains("全部")) {
            return true;
        }
        if (a_city_bar.contains(city)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as cityBarCheck but against b_city_content, so the bar and the content can be
     * enabled for different sets of cities.
     */
    public boolean cityCheck(String city) {
        if (b_city_content.contains("全部")) {
            return true;
        }
        if (b_city_content.contains(city)) {
            return true;
        }
        return false;
    }

    /**
     * Each flag starts as "2" and keeps that value until its setter replaces it.
     */
    public static class SwBean {
        /**
         * abroad_is_show : 2
         */

        private String Beijing = "2";
        private String Shanghai = "2";
        private String Guangzhou = "2";
        private String Shenzhen = "2";
        private String Hangzhou = "2";
        private String Chongqing = "2";
        private String Chengdu = "2";
        private String Other = "2";
        private String Vippb = "2";
        private String abroad_is_show = "2";

        public String getBeijing() {
            return Beijing;
        }

        public void setBeijing(String Beijing) {
            this.Beijing = Beijing;
        }

        public String getShanghai() {
            return Shanghai;
        }

        public void setShanghai(String Shanghai) {
            this.Shanghai = Shanghai;
        }

        public String getGuangzhou() {
            return Guangzhou;
        }

        public void setGuangzhou(String Guangzhou) {
            this.Guangzhou = Guangzhou;
        }

        public String getShenzhen() {
            return Shenzhen;
        }

        public void setShenzhen(String Shenzhen) {
            this.Shenzhen = Shenzhen;
        }

        public String getHangzhou() {
            return Hangzhou;
        }

        public void setHangzhou(String Hangzhou) {
            this.Hangzhou = Hangzhou;
        }

        public String getChongqing() {
            return Chongqing;
        }

        public void setChongqing(String Chongqing) {
            this.Chongqing = Chongqing;
        }

        public String getChengdu() {
            return Chengdu;
        }

        public void setChengdu(String Chengdu) {
            this.Chengdu = Chengdu;
        }

        public String getOther() {
            return Other;
        }

        public void setOther(String Other) {
            this.Other = Other;
        }

        public String getVippb() {
            return Vippb;
        }

        public void setVippb(String vippb) {
            Vippb = vippb;
        }

        public String getAbroad_is_show() {
            return abroad_is_show;
        }

        public void setAbroad_is_show(String abroad_is_show) {
            this.abroad_is_show = abroad_is_show;
        }
    }

    private String VRFreeExperience = "30";
    private String SJJJFreeExperience = "30";
    private String JDFreeExperience = "30";
    /**
     * Not initialized, so getSw returns null until setSw is called.
     */
    private SwBean sw;
    private String service = "gps205";
    /**
     * Parsed with Integer.parseInt by BaseApplication as milliseconds since the last pause; a
     * non-numeric value makes that parse throw.
     */
    private String kpTime = "5000";
    private String firstCouponTime = "9999999999";
    private String puwdst = "5";

    /**
     * With these empty defaults, cityCheck and cityBarCheck return false for any non-empty city.
     */
    private String b_city_content = "";
    private String a_city_bar = "";


    public SwBean getSw() {
        return sw;
    }

    public void setSw(SwBean sw) {
        this.sw = sw;
    }

    public String getVRFreeExperience() {
        return VRFreeExperience;
    }

    public void setVRFreeExperience(String VRFreeExperience) {
        this.VRFreeExperience = VRFreeExperience;
    }

    public String getSJJJFreeExperience() {
        return SJJJFreeExperience;
    }

    public void setSJJJFreeExperience(String SJJJFreeExperience) {
        this.SJJJFreeExperience = SJJJFreeExperience;
    }

    public String getJDFreeExperience() {
        return JDFreeExperience;
    }

    public void setJDFreeExperience(String JDFreeExperience) {
        this.JDFreeExperience = JDFreeExperience;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getKpTime() {
        return kpTime;
    }

    public void setKpTime(String kpTime) {
        this.kpTime = kpTime;
    }

    public String getPuwdst() {
        return puwdst;
    }

    public void setPuwdst(String puwdst) {
        this.puwdst = puwdst;
    }

    /**
     * With the default "9999999999" this returns 9999999999; if parsing fails for any reason,
     * including a null string, it returns 999999999999L instead.
     */
    public long getFirstCouponTime() {
        long time = 999999999999L;
        try {
            time = Long.parseLong(firstCouponTime);
        }
        catch (Exception ignore) {
        }
        return time;
    }
}
