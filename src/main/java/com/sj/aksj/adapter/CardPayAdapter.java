/*
 * Binds pay-plan items to cards built from a layout the caller chooses, and marks one card as
 * selected. setNewData stores the selected layout position before passing the list to the base
 * adapter. convert fills in the tip, plan name and price, then picks the text colours and
 * background according to whether the card is selected. With the item_card_pay_list layout, the
 * card at position 1 gets a special look that depends on isDefLayout. The content string is split
 * on "ss" markers, with the middle part struck through.
 */
package com.sj.aksj.adapter;

import android.graphics.Color;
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

public class CardPayAdapter extends BaseQuickAdapter<PayPage.PayInfoBean, BaseViewHolder> {

    /**
     * Kept so that convert can tell when item_card_pay_list is in use; only that layout gets the
     * position-1 special case.
     */
    private int layoutId;
    /**
     * Read only for the card at position 1 in item_card_pay_list. True keeps the ordinary
     * backgrounds; false gives that card the yellow background and #801B00 text, whether or not it
     * is selected.
     */
    private boolean isDefLayout;
    /**
     * Layout position of the selected card, 0 by default; a value that matches no position leaves
     * every card unselected.
     */
    private int selectIndex;

    /**
     * layoutRes must contain every id that convert looks up with getView, including vip_type2,
     * money_left and money_right.
     */
    public CardPayAdapter(int layoutRes, boolean isDefLayout) {
        super(layoutRes);
        this.layoutId = layoutRes;
        this.isDefLayout = isDefLayout;
    }

    /**
     * The index is stored before super.setNewData so that the redraw it starts binds with the new
     * selection.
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
        TextView vip_type2 = helper.getView(R.id.vip_type2);
        TextView moneyLeft = helper.getView(R.id.money_left);
        TextView money = helper.getView(R.id.money);
        TextView moneyRight = helper.getView(R.id.money_right);
        TextView last_money_1 = helper.getView(R.id.last_money_1);
        TextView last_money_2 = helper.getView(R.id.last_money_2);
        TextView last_money_3 = helper.getView(R.id.last_money_3);

        // getTip2 must not be null; an empty tip hides the label with GONE.
        if (item.getTip2().equals("")) {
            tips.setText(item.getTip2());
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(item.getTip2());
            tips.setVisibility(View.VISIBLE);
        }

        vip_type.setText(item.getTip1());
        money.setText(item.getPrice());

        // The selected branch first sets every text to #FF6335. The nested branches below always
        // choose the background and may override those colours.
        if (selectIndex == helper.getLayoutPosition()) {
            select_vip.setVisibility(View.VISIBLE); // 选中
            // 改变字的颜色
            vip_type.setTextColor(Color.parseColor("#FF6335"));
            vip_type2.setTextColor(Color.parseColor("#FF6335"));
            moneyLeft.setTextColor(Color.parseColor("#FF6335"));
            money.setTextColor(Color.parseColor("#FF6335"));
            moneyRight.setTextColor(Color.parseColor("#FF6335"));
            last_money_1.setTextColor(Color.parseColor("#FF6335"));
            last_money_2.setTextColor(Color.parseColor("#FF6335"));
            last_money_3.setTextColor(Color.parseColor("#FF6335"));

            // For a selected card, only item_card_pay_list at position 1 with isDefLayout false
            // gets the yellow background and #801B00 text. Every other selected card gets
            // pay_card_new_2_back and keeps #FF6335.
            if (layoutId == R.layout.item_card_pay_list) {
                if (helper.getLayoutPosition() == 1) {
                    // 非默认布局时，更改为黄色背景图，字颜色变为深色
                    if (isDefLayout) {
                        root_layout.setBackgroundResource(R.drawable.pay_card_new_2_back);
                    } else {
                        root_layout.setBackgroundResource(R.mipmap.pay_card_yellow_back);
                        vip_type.setTextColor(Color.parseColor("#801B00"));
                        vip_type2.setTextColor(Color.parseColor("#801B00"));
                        moneyLeft.setTextColor(Color.parseColor("#801B00"));
                        money.setTextColor(Color.parseColor("#801B00"));
                        moneyRight.setTextColor(Color.parseColor("#801B00"));
                        last_money_1.setTextColor(Color.parseColor("#801B00"));
                        last_money_2.setTextColor(Color.parseColor("#801B00"));
                        last_money_3.setTextColor(Color.parseColor("#801B00"));
                    }
                } else {
                    // 普通情况
                    root_layout.setBackgroundResource(R.drawable.pay_card_new_2_back);
                }
            } else {
                // 普通情况
                root_layout.setBackgroundResource(R.drawable.pay_card_new_2_back);
            }
        } else {
            // Both branches colour every text view, because rows are reused and would otherwise
            // keep the previous card's colours.
            select_vip.setVisibility(View.GONE);
            // 改变字的颜色
            vip_type.setTextColor(Color.parseColor("#FFFFFF"));
            vip_type2.setTextColor(Color.parseColor("#FFFFFF"));
            moneyLeft.setTextColor(Color.parseColor("#FFFFFF"));
            money.setTextColor(Color.parseColor("#FFFFFF"));
            moneyRight.setTextColor(Color.parseColor("#FFFFFF"));
            last_money_1.setTextColor(Color.parseColor("#FFFFFF"));
            last_money_2.setTextColor(Color.parseColor("#FFFFFF"));
            last_money_3.setTextColor(Color.parseColor("#FFFFFF"));

            // Example: an unselected card at position 1 in item_card_pay_list gets
            // pay_card_new_1_back with white text when isDefLayout is true. When it is false, the
            // card gets the yellow background with #801B00 text, so it differs from its selected
            // state only by the badge.
            if (layoutId == R.layout.item_card_pay_list) {
                if (helper.getLayoutPosition() == 1) {
                    // 默认布局时字颜色为白色，否则更改为黄色背景图、深色字
                    if (isDefLayout) {
                        root_layout.setBackgroundResource(R.drawable.pay_card_new_1_back);
                        vip_type.setTextColor(Color.parseColor("#FFFFFF"));
                        vip_type2.setTextColor(Color.parseColor("#FFFFFF"));
                        moneyLeft.setTextColor(Color.parseColor("#FFFFFF"));
                        money.setTextColor(Color.parseColor("#FFFFFF"));
                        moneyRight.setTextColor(Color.parseColor("#FFFFFF"));
                        last_money_1.setTextColor(Color.parseColor("#FFFFFF"));
                        last_money_2.setTextColor(Color.parseColor("#FFFFFF"));
                        last_money_3.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        root_layout.setBackgroundResource(R.mipmap.pay_card_yellow_back);
                        vip_type.setTextColor(Color.parseColor("#801B00"));
                        vip_type2.setTextColor(Color.parseColor("#801B00"));
                        moneyLeft.setTextColor(Color.parseColor("#801B00"));
                        money.setTextColor(Color.parseColor("#801B00"));
                        moneyRight.setTextColor(Color.parseColor("#801B00"));
                        last_money_1.setTextColor(Color.parseColor("#801B00"));
                        last_money_2.setTextColor(Color.parseColor("#801B00"));
                        last_money_3.setTextColor(Color.parseColor("#801B00"));
                    }
                } else {
                    // 普通情况
                    root_layout.setBackgroundResource(R.drawable.pay_card_new_1_back);
                }
            } else {
                // 普通情况
                root_layout.setBackgroundResource(R.drawable.pay_card_new_1_back);
            }
        }

        // The split expects an opening and a closing marker. For example, "Was ss¥30ss now" gives
        // "Was ", a struck-through "¥30" and " now".
        if (item.getContent().contains("ss")) {
            // 按"ss"分成三段，中间一段加删除线
            last_money_1.setText(item.getContent().substring(0, item.getContent().indexOf("ss")));
            last_money_2.setText(item.getContent().substring(item.getContent().indexOf("ss") + 2, item.getContent().lastIndexOf("ss")));
            last_money_3.setText(item.getContent().substring(item.getContent().lastIndexOf("ss") + 2));
            last_money_2.getPaint().setAntiAlias(true);// 抗锯齿
            // setFlags overwrites the paint's flags with anti-alias plus strike-through instead of
            // adding to them.
            last_money_2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Without markers, the whole content sits in the middle view and the outer two are
            // cleared.
            last_money_1.setText("");
            last_money_2.setText(item.getContent());
            last_money_3.setText("");
        }
    }
}
