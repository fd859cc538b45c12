package com.sj.aksj.bean.http;

/**
 * Street-view list item (api/home/byHomeStreetScape): a place and its coordinates, as text.
 */
public class SearchJJList {
    private String name;
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
