/*
 * Opens AttractionsActivity for a foreign place, either from the search screen's abroad tab or
 * with an intent built for 巴黎. It checks the title and the panorama URL the WebView loads. For a
 * user who is not VIP it checks the VideoDialog that ends the 10-second free preview. It also
 * checks the NotMap call made through the page's local_obj JavaScript bridge. previewEnds advances
 * the main looper by 10 s and returns the last VideoDialog shown, or null.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.bean.http.SearchInfoBean;
import com.sj.aksj.ui.dialog.NoDataDialog2;
import com.sj.aksj.ui.dialog.VideoDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

public class AttractionsActivityTest extends AppHost {

    /** 巴黎 of the 国外 hot list, as SearchFragmentLeft hands it on. */
    private static Intent paris() {
        // The intent carries the place under search_info, the coordinates under latLng, and
        // jump_id 全球景点. setUrl gets the text 境外街景 rather than a web address.
        SearchInfoBean place = new SearchInfoBean();
        place.setName("巴黎");
        place.setUrl("境外街景");
        return new Intent(RuntimeEnvironment.getApplication(), AttractionsActivity.class).putExtra("search_info", place)
                .putExtra("latLng", new LatLng(48.8566, 2.3522)).putExtra("jump_id", "全球景点");
    }

    /** The VideoDialog shown once the free 10 s are over (the main screen's guide popup may come after it). */
    private static Dialog previewEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // reduce((a, b) -> b) keeps the last match. In the second test this returns the dialog of
        // the second page start, not the one already closed.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VideoDialog).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void aForeignPlaceShowsItsTitleAndThePanoramaPageFromTheAppsOwnServer() throws Exception {
        // The user is VIP, so the final check expects no VideoDialog at all.
        Activity search = SearchActivityTest.openSearch(SearchActivityTest.launchAsVip());
        search.findViewById(R.id.tab_abroad).performClick();
        SearchActivityTest.item(SearchActivityTest.page(search), R.id.domestic_hot_rv, 0).performClick();
        Activity place = startNext(AttractionsActivity.class);
        assertEquals("巴黎", ((TextView) place.findViewById(R.id.mTvTitle)).getText().toString());
        String url = shadowOf((WebView) place.findViewById(R.id.webview)).getLastLoadedUrl();
        // The coordinates 48.8566 and 2.3522 from the place are appended to the page path as
        // latitude and longitude query parameters.
        assertEquals("http://localhost:9999/web/panorama/google.html?latitude=48.8566&longitude=2.3522", url);
        try (Scanner page = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole stream as one token, so the whole
            // page is searched for its latitude lookup.
            assertTrue(page.useDelimiter("\\A").next().contains("param('latitude')"));
        }
        assertEquals(null, previewEnds());
    }

    @Test
    public void whenTheFreePreviewEndsAUserWhoIsNotVipMayCloseThePageOrGoToThePurchase() throws Exception {
        launch();
        Activity place = start(paris());
        // At 9 s no VideoDialog has appeared yet; previewEnds then moves 10 s further, well past
        // the 10 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof VideoDialog));
        Dialog video = previewEnds();
        assertTrue(video.isShowing());
        video.findViewById(R.id.close_btn).performClick();
        assertTrue(place.isFinishing());

        // Draining the recorded starts makes the next call to next() return the start made by
        // pay_btn.
        MainActivityTest.pastStarts();
        // A second page is opened because close_btn finished the first one.
        place = start(paris());
        video = previewEnds();
        video.findViewById(R.id.pay_btn).performClick();
        waitFor(place::isFinishing);
        assertEquals(PayCardActivity.class.getName(), MainActivityTest.next().getComponent().getClassName());
        assertFalse(video.isShowing());
    }

    @Test
    public void thePagesNotMapCallShowsNoDataDialog2WhoseButtonClosesThePage() throws Exception {
        launch();
        Activity place = start(paris());
        Object bridge = shadowOf((WebView) place.findViewById(R.id.webview)).getJavascriptInterface("local_obj");
        // The page calls its bridge on the WebView's thread, which has a looper
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        boolean[] called = {false};
        // Posting to the handler runs the bridge call off the main thread, as the page's own call
        // would run.
        new Handler(javaBridge.getLooper()).post(() -> {
            try {
                // getMethod finds NotMap only if it is public on the bridge's class; any
                // reflective failure fails the test as an AssertionError.
                bridge.getClass().getMethod("NotMap").invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            called[0] = true;
        });
        // Both conditions are needed. called shows the bridge method returned, and the dialog
        // check shows its work reached the UI thread.
        waitFor(() -> called[0] && ShadowDialog.getLatestDialog() instanceof NoDataDialog2);
        // quitSafely lets messages already due finish before the looper stops.
        javaBridge.quitSafely();
        Dialog noData = ShadowDialog.getLatestDialog();
        assertTrue(noData.isShowing());
        noData.findViewById(R.id.bottom_btn).performClick();
        assertFalse(noData.isShowing());   // the dialog belongs to the UI thread, not to the bridge's
        assertTrue(place.isFinishing());
    }
}
