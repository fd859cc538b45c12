/*
 * Drives the launched activity through 101 pause, stop, restart, start and resume cycles with
 * kpTime set to 30, and counts shown StartAdDialog instances after each return. The expected count
 * stays 0 through return 98 and becomes 1 at return 99. It stays 1 at return 100, the only return
 * made without the 40 ms wait, and becomes 2 at return 101. The @After hook puts kpTime back to
 * 5000 so later tests on the same config see it.
 */
package com.sj.aksj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.ui.dialog.StartAdDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReturnAdTest extends AppHost {

    @After
    public void standInDefaults() {
        api.setConfig("kpTime", "5000");
    }

    /**
     * Counts every StartAdDialog Robolectric has recorded as shown, closed ones included, so the
     * count never drops after the skip click.
     */
    private static long ads() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof StartAdDialog).count();
    }

    @Test
    public void theNinetyNinthReturnAfterKpTimeShowsTheAdAndItsSkipButtonClosesIt() throws Exception {
        api.setConfig("kpTime", "30");
        Activity main = launch();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        for (int back = 1; back <= 101; back++) {
            android.callActivityOnPause(main);
            android.callActivityOnStop(main);
            if (back != 100) {
                Thread.sleep(40);   // away for longer than kpTime, except on the 100th time
            }
            android.callActivityOnRestart(main);
            android.callActivityOnStart(main);
            android.callActivityOnResume(main);
            assertEquals("return " + back, back < 99 ? 0 : back < 101 ? 1 : 2, ads());
            if (back == 99) {
                Dialog ad = ShadowDialog.getLatestDialog();
                // Idling the main looper runs queued work before the ad container's children are
                // counted.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(1, ((ViewGroup) ad.findViewById(R.id.ad_container)).getChildCount());
                ad.findViewById(R.id.skip_btn).performClick();
                assertFalse(ad.isShowing());
            }
        }
    }
}
