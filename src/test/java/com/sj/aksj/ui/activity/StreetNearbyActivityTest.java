/*
 * Opens the second domestic street from the search screen as a VIP, reusing SearchActivityTest's
 * static helpers. It checks that the street view page shows its title and that street's
 * coordinates, and that the back button finishes the page.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;

import org.junit.Test;

public class StreetNearbyActivityTest extends AppHost {
    @Test
    public void aStreetOfTheDomesticListShowsItsPanoramaAndBackCloses() throws Exception {
        Activity search = SearchActivityTest.openSearch(SearchActivityTest.launchAsVip());
        SearchActivityTest.item(SearchActivityTest.page(search), R.id.city_rv, 1).performClick();
        Activity street = startNext(StreetNearbyActivity.class);
        assertEquals("查看街景", ((TextView) street.findViewById(R.id.title)).getText().toString());
        // The panorama view is read as a TextView whose text holds the coordinates of row 1:
        // 31.2355, 121.4753.
        assertEquals("街景 31.2355, 121.4753", ((TextView) street.findViewById(R.id.panorama_view)).getText().toString());
        street.findViewById(R.id.return_btn).performClick();
        assertTrue(street.isFinishing());
    }
}
