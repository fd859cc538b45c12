/*
 * Binds pay-plan items to cards in a list and marks one card as selected. setNewData records the
 * selected layout position before handing the list to the base adapter. convert then fills each
 * card with an optional tip, the plan name, the price, the selection badge and background, and a
 * content line split on "ss" markers so that its middle part is struck through.
 */
package com.sj.aksj.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;
import com.sj.aksj.bean.http.PayPage;

import java.util.List;

public class CardNewAdapter extends BaseQuickAdapter<PayPage.PayInfoBean, BaseViewHolder> {

    /**
     * Layout position of the selected card, compared with getLayoutPosition in convert. The
     * default of 0 selects the first card, and a value that matches no position selects none.
     */
    private int selectIndex;

    public CardNewAdapter() {
        super(R.layout.item__card_new);
    }

    /**
     * The selection is stored before super.setNewData so that the rebind the new data triggers
     * already sees it.
     */
    public void setNewData(List<PayPage.PayInfoBean> data, int selectIndex) {
        this.selectIndex = selectIndex;
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayPage.PayInfoBean item) {
        RelativeLayout root_layout = helper.getView(R.id.root_layout);
        TextView tips = helper.getView(R.id.tips);
        ImageView select_vip = helper.getView(R.id.select_vip);
        TextView vip_type = helper.getView(R.id.vip_type);
        TextView money = helper.getView(R.id.money);
        TextView last_money_1 = helper.getView(R.id.last_money_1);
        TextView last_money_2 = helper.getView(R.id.last_money_2);
        TextView last_money_3 = helper.getView(R.id.last_money_3);

        // getTip2 must not be null; an empty tip uses GONE, so the label takes no space.
        if (item.getTip2().equals("")) {
            tips.setText(item.getTip2());
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(item.getTip2());
            tips.setVisibility(View.VISIBLE);
        }

        vip_type.setText(item.getTip1());
        money.setText(item.getPrice());

        // The selected card gets the badge and the pay_card_new_2_back background; every other
        // card gets pay_card_new_1_back.
        if (selectIndex == helper.getLayoutPosition()) {
            select_vip.setVisibility(View.VISIBLE);
            root_layout.setBackgroundResource(R.drawable.pay_card_new_2_back);
        } else {
            select_vip.setVisibility(View.GONE);
            root_layout.setBackgroundResource(R.drawable.pay_card_new_1_back);
        }

        // The split expects an opening and a closing marker. For example, "Was ss¥30ss now" gives
        // "Was ", a struck-through "¥30" and " now".
        if (item.getContent().contains("ss")) {
            // 按"ss"分成三段，中间一段加删除线
            last_money_1.setText(item.getContent().substring(0, item.getContent().indexOf("ss")));
            last_money_2.setText(item.getContent().substring(item.getContent().indexOf("ss") + 2, item.getContent().lastIndexOf("ss")));
            last_money_3.setText(item.getContent().substring(item.getContent().lastIndexOf("ss") + 2));
            last_money_2.getPaint().setAntiAlias(true);// 抗锯齿
            // setFlags replaces the paint's flags with exactly anti-alias plus strike-through.
            last_money_2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Without markers, the whole content goes in the middle view and the outer two are
            // blanked.
            last_money_1.setText("");
            last_money_2.setText(item.getContent());
            last_money_3.setText("");
        }
    }
}
