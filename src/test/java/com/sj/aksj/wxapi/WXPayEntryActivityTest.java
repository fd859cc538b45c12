/*
 * Delivers two WeChat pay replies to WXPayEntryActivity after a card-page pay request. The first,
 * a cancel (errCode -2), toasts a failure, logs the cancellation, posts no event and keeps the pay
 * page open. The second, a success (errCode 0), posts event "3:" with nothing after the colon,
 * closes the pay page and reloads a user whose order was never paid, so the user stays non-VIP.
 */
package com.sj.aksj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.manager.UserManager;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WXPayEntryActivityTest extends PayHost {
    @Test
    public void cancelledKeepsThePayPageAndDoneReloadsTheUserWhoStaysUnpaid() throws Exception {
        Activity main = profile();
        Activity pay = buy(main);
        pay(pay.findViewById(R.id.submit_text));
        List<String> events = events();

        PayResp answer = new PayResp();
        answer.errCode = -2;
        assertTrue(weChatAnswers("WXPayEntryActivity", answer).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.contains("支付取消")));
        waitFor(() -> true);
        assertTrue(events.isEmpty());
        assertFalse(pay.isFinishing());

        // The same response object is reused, now with errCode 0 for success.
        answer.errCode = 0;
        weChatAnswers("WXPayEntryActivity", answer);
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertEquals("3:", events.get(0));
        waitFor(pay::isFinishing);
        assertEquals("0", UserManager.userInfo.getIs_vip());
        assertFalse(main.findViewById(R.id.vip_mark).isShown());
    }
}
