/*
 * Taps the recommendation entry twice, first with WeChat absent and then after
 * Steps.installWeChat. Both times a share link carrying the user's uid is requested, but only the
 * second tap sends it to WeChat's package.
 */
package com.sj.aksj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.Steps;
import com.sj.aksj.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

public class WeChatTest extends AppHost {
    @Test
    public void theStandInsShareLinkGoesToWeChatOnlyWhereItIsInstalled() throws Exception {
        Activity main = launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        RecyclerView list = main.findViewById(R.id.about_list);
        // The expected link ends with the stored uid; a uid of 42, for example, gives
        // "share?from=42".
        String link = "http://127.0.0.1:8099/share?from=" + SPUtils.getString("uid", "0");

        Steps.tap(list, "推荐有礼");   // no WeChat on this device
        // A log line mentioning "/share?from" shows the link was requested. The sleep and the idle
        // then let any follow-up start happen before the test checks that nothing started.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("/share?from")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.peekNextStartedActivity());

        Steps.installWeChat();
        Steps.tap(list, "推荐有礼");
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent sent = app.getNextStartedActivity();
        // The sent intent must target the WeChat package and carry the link in its webpage URL
        // extra.
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(link, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
    }
}
