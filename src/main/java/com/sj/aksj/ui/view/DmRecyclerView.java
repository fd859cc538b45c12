package com.sj.aksj.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A comment row that scrolls itself sideways while it is on screen, starting over from the first
 * item at the end. stop() ends the scrolling for good.
 */
public class DmRecyclerView extends RecyclerView {

    /**
     * Pixels per step and the delay between steps.
     */
    private static final int STEP = 2;
    private static final long DELAY = 16;

    private boolean stopped = false;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            if (canScrollHorizontally(1)) {
                scrollBy(STEP, 0);
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, DELAY);
        }
    };

    public DmRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!stopped) {
            removeCallbacks(scrollRunnable);
            postDelayed(scrollRunnable, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    public void stop() {
        stopped = true;
        removeCallbacks(scrollRunnable);
    }
}
