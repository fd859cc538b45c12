/*
 * Drives the more-settings screen as a guest and as a logged-in VIP, and checks the list entries,
 * the page or dialog each entry opens, and what logout and account cancellation leave behind.
 * Steps helpers tap list rows by their label, startNext returns the activity a tap started, and
 * waitFor polls until asynchronous work has landed. The second test depends on its order of steps:
 * pay, log in, log out, log in again, cancel with the server stopped, then cancel with it running.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.Steps;
import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.manager.LoginManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.ui.dialog.ServiceDialog;
import com.sj.aksj.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreSettingActivityTest extends AppHost {
    @Test
    public void aGuestHasFourEntriesThatOpenTheirPagesAndServiceIsForVipsOnly() throws Exception {
        Activity settings = Steps.openSettings();
        RecyclerView list = settings.findViewById(R.id.about_list);
        // A guest gets four rows. A logged-in VIP gets six (asserted below): the two extra rows
        // are logout and cancellation, which the second test taps.
        assertEquals(4, list.getAdapter().getItemCount());
        screenshot(settings, "settings-guest");

        Steps.tap(list, "联系客服");
        // For a guest the customer-service row shows only a toast, where a VIP gets the
        // ServiceDialog.
        assertEquals("会员专属特权", ShadowToast.getTextOfLatestToast());
        Steps.tap(list, "服务协议");
        assertEquals("http://127.0.0.1:9999/web/terms.html", startNext(WebActivity.class).getIntent().getStringExtra("url"));
        Steps.tap(list, "隐私政策");
        assertEquals("http://127.0.0.1:9999/web/privacy.html", startNext(WebActivity.class).getIntent().getStringExtra("url"));
        Steps.tap(list, "问题反馈");
        startNext(FeedBackActivity.class);
    }

    @Test
    public void aLoggedInVipGetsTheServiceIdAndLogsOutOrCancelsToANewGuest() throws Exception {
        Activity main = launch();
        Steps.payFor("1");
        Steps.logIn("13600136000");
        // The member's uid is kept so later asserts can tell it apart from the guest uid issued on
        // logout, and can confirm it comes back after logging in again.
        String member = SPUtils.getString("uid", "0");
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class));
        RecyclerView list = settings.findViewById(R.id.about_list);
        assertEquals(6, list.getAdapter().getItemCount());

        Steps.tap(list, "联系客服");
        // The dialog appears asynchronously after the tap, so the test polls before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceDialog);
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("客服微信号：kf_apistub_01", ((TextView) service.findViewById(R.id.service_id)).getText().toString());
        service.dismiss();

        Steps.tap(list, "退出登录");
        // Logout completes asynchronously; the list shrinking back to the four guest rows shows it
        // has finished.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        String guest = SPUtils.getString("uid", "0");
        assertNotEquals(member, guest);
        // The new guest uid must also reach the HTTP library's headers, so later requests carry
        // it, and it must appear in the guest nickname.
        assertEquals(guest, HttpLib.httpLibConfig.getHeaders().get("uid"));
        assertEquals("游客" + guest, UserManager.userInfo.getNickname());
        assertTrue(main.findViewById(R.id.get_vip_btn).isShown());   // the profile redrawn for the guest

        LoginManager.login(settings);
        Steps.logIn("13600136000");
        assertEquals(member, SPUtils.getString("uid", "0"));   // the account's uid, stored again
        Activity again = start(new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class));
        RecyclerView entries = again.findViewById(R.id.about_list);
        api.stop();   // no server: the logout fails and leaves the screen usable
        try {
            Steps.tap(entries, "注销登录");
            waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The failed request must not leave its dialog on screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The server is restarted in finally so that the real cancellation below reaches it
            // even when an assert in the try block fails.
            api.start(8099);
        }
        Steps.tap(entries, "注销登录");
        waitFor(() -> entries.getAdapter().getItemCount() == 4);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }
}
