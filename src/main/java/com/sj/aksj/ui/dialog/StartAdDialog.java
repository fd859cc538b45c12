/*
 * Hosts one ad from TTAdSdk inside a dialog. The constructor sets up the layout and skip button,
 * and show() enlarges the window and then calls loadAd(). The load and render callbacks either
 * place the rendered view in ad_container or dismiss the dialog. Each show() sends a new request,
 * so showing the same instance twice requests two ads.
 */
package com.sj.aksj.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sj.aksj.R;
import com.sj.aksj.base.BaseDialog;
import com.sj.aksj.base.Super;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

/**
 * Full-screen ad shown when the app comes back to the front. It loads one express ad on show;
 * the skip button, or a failed load, closes it.
 */
public class StartAdDialog extends BaseDialog {

    /**
     * Kept because createAdNative is given the Activity, not just a Context.
     */
    private final Activity activity;
    private final FrameLayout ad_container;

    public StartAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_start_ad);
        ad_container = findViewById(R.id.ad_container);
        findViewById(R.id.skip_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> dismiss()));
    }

    @Override
    public void show() {
        super.show();
        // The window is sized after super.show(), so the full-screen size applies to the window
        // that is now showing.
        if (getWindow() != null) {
            // A plain background has no inset frame, so the ad fills the screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loadAd();
    }

    private void loadAd() {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The slot id is read from the manifest meta-data key CSJ_BANNER through Super; width
        // Super.getWidth() with height 0 fixes the ad's width and leaves its height to the ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Super.getApplicationMeta("CSJ_BANNER"))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Super.getWidth(), 0)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Any load error closes the dialog, so the user is not left on an empty black
                // screen.
                dismiss();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is handled like an error.
                if (ads == null || ads.size() <= 0) {
                    dismiss();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                ads.get(0).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A failed render also closes the dialog, so the skip button is not the
                        // only way out.
                        dismiss();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first means a second successful render replaces the old view
                        // instead of stacking a new one on top.
                        ad_container.removeAllViews();
                        ad_container.addView(view);
                    }
                });
                ads.get(0).render();
            }
        });
    }
}
