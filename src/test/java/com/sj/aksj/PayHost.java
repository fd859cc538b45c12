package com.sj.aksj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.base.AppConfig;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.Orders;

/** The purchase jobs' part of the host; puts the stand-in's settings back after each test. */
public abstract class PayHost extends AppHost {
    @Before
    public void noOrderAndCouponsDue() {
        AppConfig.orderId = "";
        api.setConfig("first_coupon_delay", "-60");
    }

    @After
    public void settingsBack() throws Exception {
        String[] defaults = {"pay_page", "1", "method", "2", "first_coupon_delay", "0", "coupon_seconds", "",
                "sw.Beijing", "1", "sw.Other", "1", "sw.Vippb", "2"};
        for (int i = 0; i < defaults.length; i += 2) api.setConfig(defaults[i], defaults[i + 1]);
        city("");
    }

    /** The city LocationService would find. */
    protected static void city(String city) throws Exception {
        java.lang.reflect.Method set = UserManager.class.getDeclaredMethod("setMyAddress", String.class);
        set.setAccessible(true);
        set.invoke(null, city);
    }

    /** Starts the app and returns its main screen on the profile tab. */
    protected static Activity profile() throws Exception {
        Activity main = launch();
        TextView nickname = main.findViewById(R.id.nickname);
        waitFor(() -> nickname.length() > 0);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login prompt of a first start is another job
        }
        return main;
    }

    /** Taps the profile's VIP card and returns the pay page that opens. */
    protected static Activity buy(Activity main) throws Exception {
        main.findViewById(R.id.vip_layout).performClick();
        return nextPage(null);
    }

    /** The page the app asked for, once its requests have been answered. */
    protected static Activity nextPage(Class<? extends Activity> expected) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = startNext(expected);
        waitFor(() -> true);
        return page;
    }

    /** The WeChat app's answer, sent through the SDK's own channel to the entry activity. */
    protected static Activity weChatAnswers(String entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = BuildConfig.APPLICATION_ID;
        args.targetClassName = BuildConfig.APPLICATION_ID + ".wxapi." + entry;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return startNext(null);
    }

    /** Taps the pay button; returns the order the stand-in made: "plan coupon payType amount". */
    protected static String pay(View button) throws Exception {
        button.performClick();
        waitFor(() -> AppConfig.orderId.length() > 0);
        return Orders.of(api, AppConfig.orderId);
    }

    /** Every DataChangeManager event from now on, as "type:data". */
    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        DataChangeManager.get().registerChangCallBack((type, data) -> events.add(type + ":" + data));
        return events;
    }

    /** Lets the main looper's clock run on. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A close tap asks first: 继续开通 keeps the page, a second close and 残忍离开 close it. */
    protected static void closeAsks(Activity page, int close) throws Exception {
        page.findViewById(close).performClick();
        shownDialog().findViewById(R.id.stay_btn).performClick();
        waitFor(() -> !page.isFinishing());
        Thread.sleep(250);   // the click throttle
        page.findViewById(close).performClick();
        shownDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(page.isFinishing());
        pass(250);
        assertTrue(page.isFinishing());
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    protected static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Whether the row's check mark (id select_vip) shows. */
    protected static boolean checked(RecyclerView plans, int position) {
        RecyclerView.ViewHolder row = plans.findViewHolderForAdapterPosition(position);
        return row != null && row.itemView.findViewById(R.id.select_vip).getVisibility() == View.VISIBLE;
    }
}
