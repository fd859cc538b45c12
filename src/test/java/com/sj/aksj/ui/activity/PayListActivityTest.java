/*
 * Reaches the list-style purchase page through the guide popup that the profile shows after a
 * delay, then checks its plans, its super-VIP card, paying for a chosen plan and the close
 * confirmation. It uses the same PayHost helpers as the card page, and expects the same three
 * plans, the default at index 1 and the super price of 168.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.ui.dialog.GuideDialog3;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayListActivityTest extends PayHost {
    @Test
    public void guidePopupOpensThePlanListWhosePlansChooseAndWhoseCloseAsks() throws Exception {
        profile();
        // Time is advanced 1.5 s because the guide popup appears only after a delay.
        pass(1500);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog3);
        shownDialog().findViewById(R.id.guide_btn).performClick();
        Activity list = nextPage(PayListActivity.class);
        RecyclerView plans = list.findViewById(R.id.pay_list);
        View superCheck = list.findViewById(R.id.super_vip_card).findViewById(R.id.select_vip);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("168", text(list, R.id.super_money));
        assertEquals("小林", text(list.findViewById(R.id.xBanner_pl), R.id.title));
        assertTrue(checked(plans, 1));
        screenshot(list, "pay-list");

        // Choosing the third plan must clear the default choice at index 1 before the pay string
        // is checked.
        plans.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> checked(plans, 2) && !checked(plans, 1));
        assertEquals("3 - 2 98", pay(list.findViewById(R.id.submit)));   // 年度会员, paid as the page's method says
        // Tapping the super card's back area clears the plan choice and leaves the super card's
        // check visible.
        list.findViewById(R.id.super_vip_back).performClick();
        waitFor(() -> !checked(plans, 2));
        assertEquals(View.VISIBLE, superCheck.getVisibility());

        closeAsks(list, R.id.close_btn);
    }
}
