package com.sj.aksj.bean.http;

/**
 * Reply type only: the app reads none of its fields.
 */
public class CountryListBean {
}
