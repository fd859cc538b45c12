/*
 * List adapter over SearchHotBaseModel items, built on BaseQuickAdapter; the constructor's layout
 * resource id is used as each row's layout.
 */
package com.sj.aksj.ui.views.saerch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchHotAdapter extends BaseQuickAdapter<SearchHotBaseModel, BaseViewHolder> {
    public SearchHotAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotBaseModel item) {

    }
}
