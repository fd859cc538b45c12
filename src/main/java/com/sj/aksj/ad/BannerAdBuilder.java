/*
 * Loads an express banner ad and shows it inside a FrameLayout that the caller supplies. A single
 * lazily created instance is reached through get(). load() builds an AdSlot from the CSJ_BANNER
 * code ID and the screen width, then asks the ad SDK for banner ads. It renders only the first ad
 * returned, and swaps it into the layout once rendering succeeds.
 */
package com.sj.aksj.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sj.aksj.base.Super;

import java.util.List;

public class BannerAdBuilder {

    // 广告建造器
    private static BannerAdBuilder  bannerAdBuilder = null;

    // 上下文
    private Context context;

    // 公开的静态方法
    public static BannerAdBuilder get() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (bannerAdBuilder == null) {
            synchronized (BannerAdBuilder.class) {
                if (bannerAdBuilder == null) {
                    bannerAdBuilder = new BannerAdBuilder();
                }
            }
        }
        return bannerAdBuilder;
    }

    private BannerAdBuilder() {

    }

    public void load(Context context, FrameLayout ad_layout) {
        this.context = context;

        // 创建广告请求参数AdSlot
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative adNative = ttAdManager.createAdNative(context);
        // Asks for up to three ads, with an accepted express size of the screen width by 280.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Super.getApplicationMeta("CSJ_BANNER"))
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(Super.getWidth(), 280)
                .build();

        // 请求广告，对请求回调的广告作渲染处理
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored, so the layout keeps whatever it already shows.
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the callback without touching the layout.
                if (ads == null || ads.size() <= 0) {
                    return;
                }
                // Only the first ad is used, even when more arrive; it slides every 10 * 1000 =
                // 10000 ms.
                ads.get(0).setSlideIntervalTime(10 * 1000);
                ads.get(0).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first leaves a single ad view in the container when load is
                        // called again.
                        ad_layout.removeAllViews();
                        ad_layout.addView(view);
                    }
                });
                // The view reaches the layout only through onRenderSuccess, so a render failure
                // leaves the old content in place.
                ads.get(0).render();
            }
        });
    }

}
