/*
 * Taps get_vip_btn under each pay_page config value and checks which pay activity opens. Values 1,
 * 3 and 4 open PayCardActivity and 2 opens PaySingleActivity. Value 9 opens nothing and shows a
 * toast. A request sent with uid 0 shows the server's refusal toast and leaves the LoadingDialog
 * dismissed.
 */
package com.sj.aksj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.ui.activity.PayCardActivity;
import com.sj.aksj.ui.activity.PaySingleActivity;
import com.sj.aksj.ui.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayManagerTest extends PayHost {
    @Test
    public void payPageNamesTheScreenAndASecondTapWhileLoadingOpensNothingMore() throws Exception {
        Activity main = profile();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String card = PayCardActivity.class.getName();
        String[][] routes = {{"1", card}, {"3", card}, {"4", card}, {"2", PaySingleActivity.class.getName()}};
        for (String[] route : routes) {
            api.setConfig("pay_page", route[0]);
            main.findViewById(R.id.get_vip_btn).performClick();
            // The second tap lands while the first is still loading.
            main.findViewById(R.id.get_vip_btn).performClick();
            waitFor(() -> app.peekNextStartedActivity() != null);
            assertEquals(route[1], app.getNextStartedActivity().getComponent().getClassName());
            Thread.sleep(300);
            waitFor(() -> true);
            // After the 300 ms pause nothing further has started, so the second tap opened no
            // second page.
            assertNull(app.getNextStartedActivity());
        }

        api.setConfig("pay_page", "9");
        main.findViewById(R.id.get_vip_btn).performClick();
        waitFor(() -> "支付页面信息异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.getNextStartedActivity());

        HttpLib.updateConfigHeader("uid", "0");   // a user the stand-in doesn't know: the page is refused
        main.findViewById(R.id.get_vip_btn).performClick();
        waitFor(() -> "用户不存在，请重新打开APP".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is still the latest dialog shown, and it is no longer showing, so the
        // refusal closed it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
