/*
 * Tests the search screen reached from the street tab: a VIP opens domestic places in the street
 * view and foreign ones on the attraction page, a non-VIP is sent to purchase, and the search bar
 * shows a field with the keyboard. The static helpers are shared with other tests. launchAsVip
 * makes the user a paid VIP; openSearch opens the screen; page returns the visible side fragment's
 * view; item waits for a list row to be bound; text and keyboard read a label and the
 * soft-keyboard state. Views are read only after the main looper is idled or polled through
 * waitFor.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.sj.aksj.AppHost;
import com.sj.aksj.BuildConfig;
import com.sj.aksj.R;
import com.sj.aksj.bean.http.SearchInfoBean;
import com.sj.aksj.bean.http.WeChatOrder;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.Billing;

public class SearchActivityTest extends AppHost {

    /** The device activated, an order paid by billing, the app started again. */
    static Activity launchAsVip() throws Exception {
        // The app is started through its launch intent, and the test waits until the start page
        // has launched its next activity before requesting an order.
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A one-element array lets the anonymous callback hand the order id back to the polling
        // test thread.
        String[] order = new String[1];
        Http.get().getOrder("1", "2", "", new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {
                order[0] = data.getOrderid();
            }

            @Override
            public void over() {
            }
        });
        waitFor(() -> order[0] != null);
        // Billing.pay marks the order paid through api. Launching again reloads the user, who must
        // now be VIP.
        Billing.pay(api, order[0]);
        Activity main = launch();
        assertEquals("1", UserManager.userInfo.getIs_vip());
        return main;
    }

    static Activity openSearch(Activity main) {
        MainActivityTest.pastStarts();
        main.findViewById(R.id.tab_street).performClick();
        return startNext(SearchActivity.class);
    }

    /** The side (国内 / 国外) shown. */
    static View page(Activity search) {
        // Idling the main looper commits pending fragment transactions before the fragments are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment side : ((SearchActivity) search).getSupportFragmentManager().getFragments()) {
            // The first fragment that is not hidden is taken as the visible side.
            if (!side.isHidden()) return side.getView();
        }
        throw new AssertionError("no side shown");
    }

    static View item(View root, int list, int position) throws InterruptedException {
        RecyclerView items = root.findViewById(list);
        // RecyclerView binds rows only after layout, so the helper polls until a holder exists at
        // the position and then returns its view.
        waitFor(() -> items.findViewHolderForAdapterPosition(position) != null);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    static boolean keyboard(Activity activity) {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void aVipOpensDomesticPlacesInTheStreetViewAndForeignOnesOnTheAttractionPage() throws Exception {
        Activity search = openSearch(launchAsVip());
        View domestic = page(search);
        assertEquals("王府井大街", text(item(domestic, R.id.city_rv, 0), R.id.name));
        // The first hot domestic place must start the street view with its coordinates, compared
        // exactly (delta 0): 39.9042, 116.4074.
        item(domestic, R.id.domestic_hot_rv, 0).performClick();
        Intent street = MainActivityTest.next();
        assertEquals(StreetNearbyActivity.class.getName(), street.getComponent().getClassName());
        assertEquals(39.9042, street.getDoubleExtra("lat", 0), 0);
        assertEquals(116.4074, street.getDoubleExtra("lon", 0), 0);

        search.findViewById(R.id.tab_abroad).performClick();
        View abroad = page(search);
        assertEquals("香榭丽舍大街", text(item(abroad, R.id.city_rv, 0), R.id.name));
        assertEquals("巴黎", text(item(abroad, R.id.domestic_hot_rv, 0), R.id.label));
        item(abroad, R.id.domestic_hot_rv, 0).performClick();
        Intent place = MainActivityTest.next();
        assertEquals(AttractionsActivity.class.getName(), place.getComponent().getClassName());
        // A foreign place passes a SearchInfoBean and a LatLng as parcelable extras instead of
        // lat/lon doubles.
        SearchInfoBean info = place.getParcelableExtra("search_info");
        assertEquals("巴黎 境外街景", info.getName() + " " + info.getUrl());
        LatLng latLng = place.getParcelableExtra("latLng");
        assertEquals("48.8566,2.3522", latLng.latitude + "," + latLng.longitude);
    }

    @Test
    public void aUserWhoIsNotVipIsSentToThePurchaseFromEveryPlaceAndFromTheSearchBar() throws Exception {
        Activity search = openSearch(launch());
        View domestic = page(search);
        // All three taps must start the card purchase page for a non-VIP: a hot place, a city
        // street and the bottom search bar.
        for (View tapped : new View[]{item(domestic, R.id.domestic_hot_rv, 0), item(domestic, R.id.city_rv, 0),
                domestic.findViewById(R.id.bottom_search_layout)}) {
            tapped.performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(PayCardActivity.class.getName(), MainActivityTest.next().getComponent().getClassName());
            MainActivityTest.later(0);
        }
        // The search field never appears, because the bar's tap went to purchase.
        assertFalse(search.findViewById(R.id.search_layout).isShown());

        // A separate controller builds a fresh screen, switches it to the abroad side and
        // recreates it. The fragments' titles afterwards must include the foreign hot-places
        // title.
        ActivityController<SearchActivity> turned = Robolectric.buildActivity(SearchActivity.class).setup();
        turned.get().findViewById(R.id.tab_abroad).performClick();
        turned.recreate();   // as on a rotation: the pages come back with their modes
        List<String> titles = new ArrayList<>();
        for (Fragment side : turned.get().getSupportFragmentManager().getFragments()) {
            titles.add(text(side.getView(), R.id.title_text_1));
        }
        assertTrue(titles.toString(), titles.contains("热门国家地区街景"));
    }

    /**
     * Runs in landscape orientation through the "+land" qualifier.
     */
    @Test
    @Config(qualifiers = "+land")
    public void theSearchBarOpensTheFieldWithTheKeyboardScrollingHidesItAndResultsOpenTheAttractionPage() throws Exception {
        Activity search = openSearch(launchAsVip());
        View domestic = page(search);
        // Waiting for row 4 to be bound ensures the list has loaded, so the scroll view has
        // content to scroll.
        item(domestic, R.id.city_rv, 4);
        domestic.findViewById(R.id.bottom_search_layout).performClick();
        EditText field = search.findViewById(R.id.et_search);
        assertTrue(field.isShown() && field.hasFocus() && keyboard(search));
        ((NestedScrollView) domestic.findViewById(R.id.scrollView)).scrollTo(0, 200);
        // Idling lets the scroll listener run; it must hide the keyboard that the search bar
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keyboard(search));

        search.findViewById(R.id.search_btn).performClick();
        // Searching with an empty field only toasts a prompt. After "巴黎" is entered, results
        // appear in the activity's own window.
        assertEquals("请输入要搜索的景点", ShadowToast.getTextOfLatestToast());
        field.setText("巴黎");
        search.findViewById(R.id.search_btn).performClick();
        View first = item(search.getWindow().getDecorView(), R.id.result_list, 0);
        assertEquals("埃菲尔铁塔", text(first, R.id.name));
        first.performClick();
        SearchInfoBean info = startNext(AttractionsActivity.class).getIntent().getParcelableExtra("search_info");
        // The result's URL carries its coordinates as query parameters: latitude 48.8584 and
        // longitude 2.2945.
        assertEquals("http://localhost:9999/web/panorama/google.html?latitude=48.8584&longitude=2.2945", info.getUrl());
    }
}
