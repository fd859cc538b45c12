/*
 * Exercises the card-style purchase page opened from the profile: the plan list and its selection,
 * the super-VIP card, the coupon row's dependence on city and config, the close confirmation, and
 * the auto-scrolling comment rows. PayHost helpers do the work: profile opens the profile page,
 * buy opens the purchase page from it, pay taps a button and returns a string compared against
 * values such as "4 - 2 168", closeAsks checks the close confirmation, and pass advances time.
 * Config set through api shapes the next page opened, so each case sets it before calling buy.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.ui.dialog.ExitPayDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayCardActivityTest extends PayHost {
    @Test
    public void profileBuyShowsThePlansAndPaysTheChosenOne() throws Exception {
        Activity pay = buy(profile());
        RecyclerView plans = pay.findViewById(R.id.pay_list);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("168", text(pay, R.id.super_money));
        // The plan at index 1 is selected on open, which is why the button reads ¥58.
        assertTrue(checked(plans, 1));
        assertEquals("¥58 立即开通", text(pay, R.id.submit_text));
        assertEquals("2张可用", text(pay, R.id.coupons_edit));
        screenshot(pay, "pay-card");

        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> checked(plans, 0) && !checked(plans, 1));
        assertEquals("¥28 立即开通", text(pay, R.id.submit_text));
        // Tapping the super-VIP button clears every listed plan, shows the super card's check and
        // moves the price to 168.
        pay.findViewById(R.id.get_vip_btn).performClick();
        waitFor(() -> !checked(plans, 0));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.super_vip_card).findViewById(R.id.select_vip).getVisibility());
        assertEquals("¥168 立即开通", text(pay, R.id.submit_text));
        assertEquals("168", text(pay, R.id.money));

        ShadowLog.clear();
        assertEquals("4 - 2 168", pay(pay.findViewById(R.id.submit_text)));
        // A log message starting with "sendReq" shows that a payment request was actually sent.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq")));
    }

    @Test
    public void couponsRowFollowsTheCitySwitchAndTheFirstCouponTime() throws Exception {
        // A worked reading of the table: only "北京" with sw.Beijing set to 1 and a first coupon 60
        // s in the past shows the row. A switch value of 2 hides it, and a first coupon 3600 s
        // ahead hides it even with the switch at 1. "北京市" and "北京" are both governed by
        // sw.Beijing.
        String[][] cases = {
                // city, its switch, switch value, first coupon delay (s), row shown
                {"北京市", "sw.Beijing", "2", "-60", "no"},
                {"北京", "sw.Beijing", "1", "-60", "yes"},
                {"拉萨市", "sw.Other", "2", "-60", "no"},
                {"拉萨市", "sw.Other", "1", "3600", "no"},
        };
        for (String[] c : cases) {
            city(c[0]);
            api.setConfig(c[1], c[2]);
            api.setConfig("first_coupon_delay", c[3]);
            Activity pay = buy(profile());
            // The message joins the case's fields so that a failure names its row. tips_4 must
            // follow the same visibility as the coupon row.
            assertEquals(String.join(" ", c), c[4].equals("yes"), pay.findViewById(R.id.coupons_layout).isShown());
            assertEquals(c[4].equals("yes"), pay.findViewById(R.id.tips_4).isShown());
        }
    }

    @Test
    public void closeAsksANonVipLeavingClosesAndTheCommentRowsStopWithThePage() throws Exception {
        Activity pay = buy(profile());
        RecyclerView[] rows = {pay.findViewById(R.id.list1), pay.findViewById(R.id.list2), pay.findViewById(R.id.list3)};
        // One simulated second lets each of the three comment rows auto-scroll away from offset 0.
        pass(1000);
        for (RecyclerView row : rows) assertNotEquals(0, row.computeHorizontalScrollOffset());

        closeAsks(pay, R.id.close_btn);

        // After destroy, the recorded offsets must be unchanged after another second, which shows
        // the scrolling stopped with the page.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pay);
        int[] at = new int[3];
        for (int i = 0; i < 3; i++) at[i] = rows[i].computeHorizontalScrollOffset();
        pass(1000);
        for (int i = 0; i < 3; i++) assertEquals(at[i], rows[i].computeHorizontalScrollOffset());
    }

    @Test
    public void aPageWithoutItsPlansClosesAndOneWithoutAUserOpensAndAsksOnClose() throws Exception {
        Activity main = profile();
        // Started with a bare intent, without what the profile's tap supplies, the page toasts a
        // request error and finishes.
        Activity bare = start(new Intent(main, PayCardActivity.class));
        assertEquals("页面信息请求错误, 请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());

        main.findViewById(R.id.vip_layout).performClick();
        // The test waits for the tap's start before clearing userInfo, so the page is created with
        // no user loaded. It must still show the coupons and still ask on close.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UserManager.userInfo = null;   // as when Android restores the page without the start page
        Activity pay = startNext(PayCardActivity.class);
        assertTrue(pay.findViewById(R.id.coupons_layout).isShown());
        pay.findViewById(R.id.close_btn).performClick();
        assertTrue(shownDialog() instanceof ExitPayDialog);
    }
}
