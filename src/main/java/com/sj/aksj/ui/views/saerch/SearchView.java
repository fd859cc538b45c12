/*
 * A FrameLayout that builds three children in code (a bold title, a hot list and a main list)
 * whenever any constructor runs init. Callers then give each RecyclerView its layout manager and
 * adapter through setHotItemListener and setListItemListener, which rely on init having created
 * the lists. FrameLayout stacks children on top of each other, so their vertical placement comes
 * only from top margins. The measure, draw and focus overrides only log before or after the
 * default behavior.
 */
package com.sj.aksj.ui.views.saerch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.base.Super;
import com.sj.aksj.utils.LogUtils;

public class SearchView extends FrameLayout {
    private RecyclerView list;
    private String topTitle = "热门城市";//热门城市的标题
    /**
     * Read as dp in init, both for the title text size and for the lists' top offset.
     */
    private int topTitleSize = 18;//热门城市标题的大小
    private RecyclerView hotList;
    private boolean isShowHotList = true;//是否显示热门城市列表
    private Context mContext;
    private int hot_item_layout_id = 0;//item   layout ID

    public SearchView(Context context) {
        super(context);
        init();
        LogUtils.e("SearchView1");
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        LogUtils.e("SearchView2");
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        LogUtils.e("SearchView3");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.e("onWindowFocusChanged:" + hasWindowFocus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The logged values are packed MeasureSpec ints holding both mode and size, not plain
        // pixel sizes.
        LogUtils.e("onMeasure  width:" + widthMeasureSpec + "     height:" + heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.e("onDraw");
    }

    private void init() {
        mContext = getContext();
        // The 5dp is converted to pixels and applied on every side, so all three children sit
        // inside this inset.
        int padding = Super.dp2px(5.0F);
        setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sized in dp rather than sp, so the title ignores the user's font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topTitleSize);
        textView.setText(topTitle);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.parseColor("#333333"));
        addView(textView);

        hotList = new RecyclerView(getContext());

        LayoutParams hotListParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hotList.setLayoutParams(hotListParams);
        // Setting the margin after setLayoutParams still takes effect because the view holds this
        // same params object; with size 18 the offset is dp2px(33), leaving room below the title.
        hotListParams.topMargin = Super.dp2px(topTitleSize + 15);

        addView(hotList);


        list = new RecyclerView(getContext());

        LayoutParams listParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        list.setLayoutParams(listParams);
        // Same 33dp offset as the hot list, so both lists start at the same height until onLayout
        // moves this one.
        listParams.topMargin = Super.dp2px(topTitleSize + 15);

        addView(list);

    }

    /**
     * Replaces the hot list's layout manager and adapter; turning off focus and nested scrolling
     * stops it from taking focus or scrolling on its own inside a scrolling parent.
     */
    public void setHotItemListener(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter<? extends SearchHotBaseModel, BaseViewHolder> adapter) {
        hotList.setLayoutManager(layoutManager);
        hotList.setAdapter(adapter);
        hotList.setFocusable(false);
        hotList.setOverScrollMode(OVER_SCROLL_NEVER);
        hotList.setNestedScrollingEnabled(false);
    }


    public void setListItemListener(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter<? extends SearchHotBaseModel, BaseViewHolder> adapter) {
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.setFocusable(false);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        list.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cast holds because init gave the list FrameLayout params.
        LayoutParams layoutParams = (LayoutParams) list.getLayoutParams();
        // 300 is in raw pixels and overrides the dp-based margin from init, so the real gap
        // changes with screen density.
        layoutParams.topMargin = 300;
        list.setLayoutParams(layoutParams);
    }


}
