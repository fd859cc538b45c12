/*
 * Simulates a WeChat mini-program payment. With method set to 1 the card page's pay request goes
 * to a mini program; Billing pays the order, and a reply carrying a success message is delivered
 * to WXEntryActivity. The test then checks the toast, the type 3 event carrying the order id, the
 * pay page closing, the user becoming VIP and the profile redrawing. Finally, a VIP who closes a
 * new purchase page gets no confirmation.
 */
package com.sj.aksj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.base.AppConfig;
import com.sj.aksj.manager.UserManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apistub.Billing;

public class WXEntryActivityTest extends PayHost {
    @Test
    public void miniProgramPaidOrderMakesTheUserVipWhoLeavesThePayPageAtOnce() throws Exception {
        api.setConfig("method", "1");
        Activity main = profile();
        Activity pay = buy(main);
        // Under method 1 the request reads "2 - 1 58", against "- 2" for the pay string in the
        // card page tests.
        assertEquals("2 - 1 58", pay(pay.findViewById(R.id.submit_text)));
        List<String> events = events();

        Billing.pay(api, AppConfig.orderId);
        WXLaunchMiniProgram.Resp reply = new WXLaunchMiniProgram.Resp();
        reply.extMsg = "{\"rspMsg\":\"支付成功\"}";
        // The entry activity must finish right after handling the reply.
        assertTrue(weChatAnswers("WXEntryActivity", reply).isFinishing());
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertEquals("3:" + AppConfig.orderId, events.get(0));
        waitFor(pay::isFinishing);
        // The VIP status and the profile's VIP time arrive asynchronously, so each is polled for.
        waitFor(() -> "1".equals(UserManager.userInfo.getIs_vip()));
        waitFor(() -> main.findViewById(R.id.vip_time).isShown());
        assertEquals(UserManager.userInfo.getVip_time(), text(main, R.id.vip_time));
        assertTrue(main.findViewById(R.id.vip_mark).isShown());
        screenshot(main, "profile-vip");

        Activity again = buy(main);
        // A VIP sees no coupon row and leaves without a dialog; the check accepts either no dialog
        // ever created or none showing.
        assertFalse(again.findViewById(R.id.coupons_layout).isShown());
        again.findViewById(R.id.close_btn).performClick();
        assertTrue(again.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
