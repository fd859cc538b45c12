/*
 * Follows the first profile list entry into more settings, then that screen's row at position 2
 * into the web page, and checks the title and the URL the WebView last loaded.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;

import org.junit.Test;

public class WebActivityTest extends AppHost {
    @Test
    public void theTermsOfMoreSettingsOpenWithTheirTitleAndPage() throws Exception {
        Activity main = launch();
        MainActivityTest.pastStarts();
        SearchActivityTest.item(main.getWindow().getDecorView(), R.id.about_list, 0).performClick();
        Activity settings = startNext(MoreSettingActivity.class);
        // Position 2 must be the service agreement entry, as the title assertion below requires.
        SearchActivityTest.item(settings.getWindow().getDecorView(), R.id.about_list, 2).performClick();
        Activity web = startNext(WebActivity.class);
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // Robolectric's WebView shadow records the last URL loaded, so the test needs no real page
        // load.
        assertEquals("http://127.0.0.1:9999/web/terms.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
