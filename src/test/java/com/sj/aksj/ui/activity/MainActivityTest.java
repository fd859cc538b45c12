/*
 * Exercises MainActivity: the login prompt on first start, the guide popup 1.5 s after start and
 * where its button leads, tab taps, the update check driven by kuu_name, and the back key. Tab
 * taps broadcast the tab index and recolour the status bar. Other test classes reuse its helpers.
 * next removes and returns the next recorded activity start, or null. pastStarts drains them all,
 * and later advances the main looper, then sleeps and idles twelve times so replies can arrive.
 * The @After hook restores kuu_name, guide_title and guide_p.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.bean.http.PayPage;
import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.dialog.GuideDialog3;
import com.sj.aksj.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppHost {

    @After
    public void standInDefaults() {
        api.setConfig("kuu_name", "21");
        api.setConfig("guide_title", "新人专享 会员限时特惠");
        api.setConfig("guide_p", "0");
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void pastStarts() {
        while (next() != null) ;
    }

    /** Lets delayed work fall due, then gives its requests time to come back. */
    static void later(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Twelve rounds of 25 ms give about 300 ms for replies from other threads to post back to
        // the main looper.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The guide popup that MainActivity shows 1.5 s after it starts, tapped. */
    static Intent tapGuidePopup() throws InterruptedException {
        later(1500);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog3 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.guide_btn).performClick();
        // Returns the start the button made, or null when it opens nothing.
        return next();
    }

    @Test
    public void mainScreenPromptsLoginLoadsImagesGuidesToThePlansAndEveryFifthTabTapOffersTheSearch() throws Exception {
        Activity main = launch();
        // The first launch opens LoginSMSActivity as its login prompt.
        assertEquals(LoginSMSActivity.class.getName(), next().getComponent().getClassName());
        waitFor(() -> UserManager.imageList != null);
        Intent plans = tapGuidePopup();
        assertEquals(PayListActivity.class.getName(), plans.getComponent().getClassName());
        // The plans intent carries a PayPage listing four plans.
        assertEquals(4, ((PayPage) plans.getSerializableExtra("PayIntentInfo")).getPayInfo().size());

        List<Object> sent = new ArrayList<>();
        DataChangeManager.get().registerChangCallBack((type, data) -> sent.add(type + ":" + data));
        Dialog guide = ShadowDialog.getLatestDialog();
        for (int tap = 1; tap <= 5; tap++) {
            // Odd taps pick tab_street (index 0) and even taps pick tab_my (index 1). Each street
            // tap starts an activity and turns the status bar black, while my-tab taps start
            // nothing and turn it white. Only the fifth tap brings up a new dialog.
            int index = tap % 2 == 1 ? 0 : 1;
            main.findViewById(index == 0 ? R.id.tab_street : R.id.tab_my).performClick();
            assertEquals("4:" + index, sent.get(sent.size() - 1));
            assertEquals(index == 0 ? Color.BLACK : Color.WHITE, main.getWindow().getStatusBarColor());
            assertEquals(index == 0, next() != null);
            assertEquals(tap == 5, ShadowDialog.getLatestDialog() != guide);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.guide_btn).performClick();
        // The dialog raised on the fifth tap leads to SearchActivity.
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionMakesTheUpdateButtonOpenTheApkAndTheSameVersionLeavesItAlone() throws Exception {
        api.setConfig("kuu_name", "22");
        launch();
        // Drops the login prompt so the next recorded start is the update download.
        next();
        later(2000);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent apk = next();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        // With kuu_name 22 the update button opens app-22.apk from port 8099; with 21 no start is
        // recorded.
        assertEquals("http://127.0.0.1:8099/apk/app-22.apk", apk.getDataString());

        api.setConfig("kuu_name", "21");
        launch();
        later(2000);
        assertNull(next());
    }

    @Test
    public void theLoginPromptOpensOnceAndOnlyForAUserWithNoLogin() throws Exception {
        launch();
        Intent prompt = next();
        assertEquals(LoginSMSActivity.class.getName(), prompt.getComponent().getClassName());
        launch();
        // The second launch records no start, so the prompt opens only once.
        assertNull(next());

        Activity login = start(prompt);
        login.findViewById(R.id.checkbox).performClick();
        ((EditText) login.findViewById(R.id.phone_number)).setText("13800138000");
        login.findViewById(R.id.send_code).performClick();
        waitFor(() -> api.lastSmsCode("13800138000") != null);
        ((EditText) login.findViewById(R.id.code_number)).setText(api.lastSmsCode("13800138000"));
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> UserManager.userInfo.getIs_tel().equals("2"));
        // A phone-login user on an install whose prompt flag was never written
        SPUtils.put("firstLogin", false);
        // With firstLogin false, a user logged in by phone still gets no prompt.
        launch();
        assertNull(next());
    }

    @Test
    public void theGuidePopupFollowsTheAlertsBranchesAndIsNotShownToAVip() throws Exception {
        api.setConfig("guide_title", "万元街景大礼包");
        launch();
        next();
        // With guide_title 万元街景大礼包, the first popup's button opens PaySingleActivity.
        assertEquals(PaySingleActivity.class.getName(), tapGuidePopup().getComponent().getClassName());
        // Later starts send no guide type: is_pop 0, a popup whose button leads nowhere
        launch();
        assertNull(tapGuidePopup());
        // guide_p 1 makes the popup of a later start lead to PaySingleActivity again.
        api.setConfig("guide_p", "1");
        launch();
        assertEquals(PaySingleActivity.class.getName(), tapGuidePopup().getComponent().getClassName());

        List<Throwable> crashes = new ArrayList<>();
        // RxJava routes errors it cannot deliver to this handler, so an empty list shows the
        // refused alert raised none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        launch();
        HttpLib.updateConfigHeader("uid", "0");   // a user the stand-in doesn't know: the alert is refused
        later(1500);
        waitFor(() -> "用户不存在，请重新打开APP".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting before the assertion keeps the handler from staying installed for later tests
        // if it fails.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
        // Restoring the stored uid lets the VIP launch below send a valid user.
        HttpLib.updateConfigHeader("uid", SPUtils.getString("uid", "0"));

        Dialog last = ShadowDialog.getLatestDialog();
        SearchActivityTest.launchAsVip();
        later(1500);
        // A VIP gets no new popup, so the latest dialog is still the one from before.
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBackKeyGoesHomeThenAsksThenGoesHomeAndNeverClosesTheScreen() throws Exception {
        Activity main = launch();
        next();
        // The first press goes home with no toast, and the second starts nothing but shows one
        // toast. The third goes home again without another toast.
        for (int press = 0; press < 3; press++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            Intent home = next();
            assertEquals(press != 1, home != null && home.hasCategory(Intent.CATEGORY_HOME));
            assertEquals(press == 0 ? 0 : 1, ShadowToast.shownToastCount());
        }
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
