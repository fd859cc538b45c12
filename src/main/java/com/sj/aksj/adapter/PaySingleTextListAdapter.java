package com.sj.aksj.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The single pay page's feature list, followed by one row with the plan's price text.
 */
public class PaySingleTextListAdapter extends BaseQuickAdapter<PaySingleTextListAdapter.PaySingleTextItem, BaseViewHolder> {

    public PaySingleTextListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * content is the plan's price text in the "ss" format: the part between the first and the last
     * "ss" is struck through, as on the card pages. It is added as the last row.
     */
    public void setNewData(List<PaySingleTextItem> items, String content) {
        List<PaySingleTextItem> list = new ArrayList<>(items);
        if (content != null && !content.equals("")) {
            PaySingleTextItem contentItem = new PaySingleTextItem(content);
            contentItem.isContent = true;
            list.add(contentItem);
        }
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaySingleTextItem item) {
        TextView text = helper.getView(R.id.text);
        if (item.isContent) {
            text.setTextColor(Color.parseColor("#FFC107"));
            text.setText(strike(item.text));
        } else {
            text.setTextColor(Color.parseColor("#FFFFFF"));
            text.setText(item.text);
        }
    }

    private static CharSequence strike(String content) {
        int first = content.indexOf("ss");
        int last = content.lastIndexOf("ss");
        if (first < 0 || last < first + 2) {
            return content;
        }
        String shown = content.substring(0, first) + content.substring(first + 2, last) + content.substring(last + 2);
        SpannableString spannable = new SpannableString(shown);
        spannable.setSpan(new StrikethroughSpan(), first, last - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static class PaySingleTextItem {
        public String text;
        boolean isContent = false;

        public PaySingleTextItem(String text) {
            this.text = text;
        }
    }
}
