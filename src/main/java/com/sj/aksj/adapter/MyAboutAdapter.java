/*
 * Renders each MyAboutItem as an icon and a title in the layout passed to the constructor. That
 * layout must contain views with the ids icon and title; rows are supplied through
 * BaseQuickAdapter's data methods.
 */
package com.sj.aksj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;

/**
 * The profile and settings lists: an icon and a title per entry. Clicks are matched by title.
 */
public class MyAboutAdapter extends BaseQuickAdapter<MyAboutAdapter.MyAboutItem, BaseViewHolder> {

    public MyAboutAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAboutItem item) {
        ImageView icon = helper.getView(R.id.icon);
        TextView title = helper.getView(R.id.title);
        // icon is a drawable resource id and is applied as given, so it must name an existing
        // drawable.
        icon.setImageResource(item.icon);
        title.setText(item.title);
    }

    public static class MyAboutItem {
        public int icon;
        public String title;

        public MyAboutItem(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }
}
