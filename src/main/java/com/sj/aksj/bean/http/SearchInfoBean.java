/*
 * Parcelable pair of name and url. writeToParcel and the Parcel constructor handle the two strings
 * in the same order, and CREATOR rebuilds instances when the extra is unpacked.
 */
package com.sj.aksj.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scenic spot to open in AttractionsActivity (extra "search_info"): its name and page url.
 */
public class SearchInfoBean implements Parcelable {
    private String name;
    private String url;

    public SearchInfoBean() {
    }

    /**
     * Reads name then url, the order writeToParcel writes them; changing one order without the
     * other swaps the fields.
     */
    protected SearchInfoBean(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR when unparceling; without it,
     * reading the extra fails.
     */
    public static final Creator<SearchInfoBean> CREATOR = new Creator<SearchInfoBean>() {
        @Override
        public SearchInfoBean createFromParcel(Parcel in) {
            return new SearchInfoBean(in);
        }

        @Override
        public SearchInfoBean[] newArray(int size) {
            return new SearchInfoBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
