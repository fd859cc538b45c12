/*
 * Binds each SearchJJList's name into the name TextView of the fixed item_search_jj layout;
 * latitude and longitude are not shown.
 */
package com.sj.aksj.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;
import com.sj.aksj.bean.http.SearchJJList;

/**
 * The street list of the search pages: one name per row.
 */
public class SearchJJListAdapter extends BaseQuickAdapter<SearchJJList, BaseViewHolder> {

    public SearchJJListAdapter() {
        super(R.layout.item_search_jj);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchJJList item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item.getName());
    }
}
