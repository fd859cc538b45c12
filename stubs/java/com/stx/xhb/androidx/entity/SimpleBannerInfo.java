// Stand-in for the XBanner library: the base of an item shown by XBanner.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
