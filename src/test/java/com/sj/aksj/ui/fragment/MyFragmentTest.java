/*
 * Covers the profile fragment for a guest and for a paid, logged-in user: the buy button, VIP
 * mark, VIP time and ad slot, and where the buy, VIP card and user-info taps lead. The second test
 * turns the banner switch off through api config, so the @After method turns it back on and later
 * tests still see the ad.
 */
package com.sj.aksj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.Steps;
import com.sj.aksj.ui.activity.LoginSMSActivity;
import com.sj.aksj.ui.activity.PayCardActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class MyFragmentTest extends AppHost {
    @After
    public void bannerBackOn() {
        api.setConfig("switch.bannerKg", "1");
    }

    @Test
    public void aGuestSeesTheBuyButtonAndTheAdAndTheCardsOpenPurchaseAndLogin() throws Exception {
        Activity main = launch();
        FrameLayout ad = main.findViewById(R.id.ad_layout);
        // The ad view is added asynchronously, and exactly one child is expected.
        waitFor(() -> ad.getChildCount() == 1);
        assertEquals("ad", ad.getChildAt(0).getContentDescription());
        assertTrue(main.findViewById(R.id.get_vip_btn).isShown());
        assertFalse(main.findViewById(R.id.vip_mark).isShown());
        screenshot(main, "profile-guest");

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Earlier starts are cleared so that each peek sees only what the next tap started.
        app.clearNextStartedActivities();
        // The buy button and the VIP card must both open the card purchase page.
        for (int button : new int[]{R.id.get_vip_btn, R.id.vip_layout}) {
            main.findViewById(button).performClick();
            waitFor(() -> app.peekNextStartedActivity() != null);
            assertEquals(PayCardActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
            Thread.sleep(250);
        }
        // For a guest, tapping the user info opens SMS login.
        main.findViewById(R.id.user_info).performClick();
        assertEquals(LoginSMSActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRedrawAfterLoginShowsAPaidUserTheVipTimeAndTheCardNoLongerOpensLogin() throws Exception {
        // With the banner switch at 0, the ad slot must stay empty (asserted below).
        api.setConfig("switch.bannerKg", "0");
        Activity main = launch();
        // Plan "3" is paid before logging in, so the login loads a paid user.
        Steps.payFor("3");

        Steps.logIn("13700137000");   // its type 1 event redraws the page

        // The nickname is built from the phone's last four digits: 13700137000 gives "用户7000".
        assertEquals("用户7000", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        TextView vipTime = main.findViewById(R.id.vip_time);
        assertTrue(vipTime.isShown());
        // The VIP time must be shown as a date in the form dddd-dd-dd.
        assertTrue(vipTime.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(main.findViewById(R.id.vip_mark).isShown());
        assertFalse(main.findViewById(R.id.get_vip_btn).isShown());
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ad_layout)).getChildCount());
        screenshot(main, "profile-vip");

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.user_info).performClick();
        // Once logged in, tapping the user info starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
