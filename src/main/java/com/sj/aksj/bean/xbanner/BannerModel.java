package com.sj.aksj.bean.xbanner;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * A pay-page banner picture, by resource id.
 */
public class BannerModel extends SimpleBannerInfo {
    private final int resId;

    public BannerModel(int resId) {
        this.resId = resId;
    }

    /**
     * The drawable resource id, as an Integer.
     */
    @Override
    public Object getXBannerUrl() {
        return resId;
    }
}
