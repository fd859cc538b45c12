// Stand-in for the XBanner library: a banner that inflates one item layout per item, lets the
// loader fill each, and shows them one at a time, turning to the next at the auto-play interval.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private final List<Object> models = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private XBannerAdapter adapter;
    private int autoPlayTime = 5000;
    private boolean autoPlayAble;
    private boolean playing;
    private int current;

    private final Runnable nextItem = new Runnable() {
        @Override
        public void run() {
            if (!itemViews.isEmpty()) {
                show((current + 1) % itemViews.size());
            }
            postDelayed(this, autoPlayTime);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> data) {
        removeAllViews();
        models.clear();
        itemViews.clear();
        if (data != null) {
            models.addAll(data);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            View view = inflater.inflate(layoutResId, this, false);
            itemViews.add(view);
            addView(view);
        }
        bindItems();
        show(0);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        bindItems();
    }

    public void setAutoPalyTime(int autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    public void startAutoPlay() {
        removeCallbacks(nextItem);
        playing = autoPlayAble;
        if (playing) {
            postDelayed(nextItem, autoPlayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(nextItem);
            postDelayed(nextItem, autoPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextItem);
        super.onDetachedFromWindow();
    }

    private void bindItems() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            adapter.loadBanner(this, models.get(i), itemViews.get(i), i);
        }
    }

    /**
     * Pages are turned here only by switching item visibility, with no swipe, page animation or
     * indicator, whereas the library pages its items through a ViewPager.
     */
    private void show(int position) {
        current = position;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}
