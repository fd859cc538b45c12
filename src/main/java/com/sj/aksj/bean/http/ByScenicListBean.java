/*
 * Gson fills HotlistBean with a city name, a scenic id, coordinates as text and a url;
 * HotLabelAdapter shows only the city name.
 */
package com.sj.aksj.bean.http;

/**
 * Reply of api/home/byScenicList; only its hot-list item is used (as the hot-city entries).
 */
public class ByScenicListBean {

    public static class HotlistBean {
        private String city_name;
        /**
         * Has a setter but no getter, so the shown code can only write this value.
         */
        private String scenic_id;
        /**
         * lat and lon stay strings as delivered; a caller that needs numbers must parse them and
         * handle null or malformed text.
         */
        private String lat;
        private String lon;
        private String url;

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setScenic_id(String scenic_id) {
            this.scenic_id = scenic_id;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
