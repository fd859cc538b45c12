/*
 * Gson target for the hot-city list; each entry gives a title, coordinates as text and a page url.
 */
package com.sj.aksj.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot cities (api/city/hot).
 */
public class IndexSearchBean {
    /**
     * Starts empty, so the getter returns a list when the reply omits city_list; an explicit JSON
     * null still replaces it with null.
     */
    private List<CityListBean> city_list = new ArrayList<>();

    public List<CityListBean> getCity_list() {
        return city_list;
    }

    public static class CityListBean {
        private String title;
        private String lat;
        private String lng;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getUrl() {
            return url;
        }
    }
}
