/*
 * Checks the coupon picker reached from the pay page. With coupon_seconds 90000 it lists two
 * available coupons and one other, and counts their expiry down. Only one coupon is chosen at a
 * time, and the choice comes back with result code 200. The pay page then shows the reduced price
 * and sends it with the order. With coupon_seconds 0 the pay page says no coupon is usable and
 * opens nothing. chosen tells whether a row is selected from its checkbox drawable.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.bean.http.PayPage.PayInfoBean.CouponBean.AvailableBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CouponsActivityTest extends PayHost {
    @Test
    public void theChosenCouponComesOffThePriceAndGoesWithTheOrder() throws Exception {
        api.setConfig("coupon_seconds", "90000");   // 25 hours
        Activity pay = buy(profile());
        pay.findViewById(R.id.coupons_layout).performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity coupons = nextPage(CouponsActivity.class);
        View bar = (View) coupons.findViewById(R.id.submit).getParent();
        assertEquals("(2张) (1张)", text(coupons, R.id.num1) + " " + text(coupons, R.id.num2));
        RecyclerView available = coupons.findViewById(R.id.list1);
        assertEquals(1, ((RecyclerView) coupons.findViewById(R.id.list2)).getAdapter().getItemCount());
        pass(1000);
        // 90000 s less the 1 s of pass(1000) leaves 24 h 59 min 59 s. The seconds field is matched
        // loosely so small timing drift still passes.
        assertTrue(text(available.getChildAt(0), R.id.time).matches("24:59:[0-5]\\d 后到期"));
        // Row 1 gives 10, tapping it again clears the choice to 0, and row 0 gives 5. Row 1 again
        // gives 10, so a new choice replaces the earlier one instead of adding to it.
        int[] taps = {1, 1, 0, 1};
        String[] amounts = {"10", "0", "5", "10"};
        for (int i = 0; i < taps.length; i++) {
            available.findViewHolderForAdapterPosition(taps[i]).itemView.performClick();
            waitFor(() -> true);
            assertEquals(amounts[i], text(bar, R.id.money));
        }
        assertTrue(!chosen(available, 0) && chosen(available, 1));
        screenshot(coupons, "coupons");

        coupons.findViewById(R.id.submit).performClick();
        ShadowActivity picker = shadowOf(coupons);
        assertEquals(200, picker.getResultCode());
        // Robolectric does not route the picker's result back to the caller, so it is handed to
        // pay by hand with the same intent that started the picker.
        shadowOf(pay).receiveResult(asked, 200, picker.getResultIntent());
        // A discount of 10 leaving 48 means the plan cost 58 before the coupon.
        assertEquals("48", text(pay, R.id.money));
        assertEquals("已优惠¥10", text(pay, R.id.money_tips));
        String coupon = ((AvailableBean) picker.getResultIntent().getSerializableExtra("coupons")).getId();
        // The order must carry the chosen coupon's id together with the discounted 48.
        assertEquals("2 " + coupon + " 2 48", pay(pay.findViewById(R.id.submit_text)));

        pay.findViewById(R.id.coupons_layout).performClick();
        Activity again = nextPage(CouponsActivity.class);
        RecyclerView list = again.findViewById(R.id.list1);
        assertTrue(chosen(list, 1));
        // 90001000 ms is 90001 s, past the 90000 s lifetime, so rows in both lists now read
        // expired.
        pass(90001000);
        assertEquals("已到期", text(list.getChildAt(0), R.id.time));
        assertEquals("已到期", text(((RecyclerView) again.findViewById(R.id.list2)).getChildAt(0), R.id.time));
    }

    @Test
    public void aPlanWithoutUsableCouponsSaysSoAndOpensNoPicker() throws Exception {
        api.setConfig("coupon_seconds", "0");
        Activity pay = buy(profile());
        // With no usable coupon, coupons_edit_2 is visible and holds the no-coupons text before
        // any tap.
        assertTrue(pay.findViewById(R.id.coupons_edit_2).isShown());
        assertEquals("暂无优惠券可用", text(pay, R.id.coupons_edit_2));
        pay.findViewById(R.id.coupons_layout).performClick();
        assertEquals("暂无优惠券可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Compares the resource id the select image's drawable was created from with
     * checkbox_coupons_on. The row must already be laid out, or findViewHolderForAdapterPosition
     * returns null.
     */
    static boolean chosen(RecyclerView list, int position) {
        ImageView box = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.select);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.mipmap.checkbox_coupons_on;
    }
}
