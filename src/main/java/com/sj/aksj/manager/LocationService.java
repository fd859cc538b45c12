/*
 * onStartCommand reads the newest cached fix on the main thread, then a worker thread geocodes it
 * and stores any non-empty city through UserManager.setMyAddress. The service stops itself either
 * at once when there is no fix or, when a fix exists, after the worker finishes, with the stop
 * posted back to the main looper. No fresh location updates are requested, so with no cached fix
 * nothing is stored.
 */
package com.sj.aksj.manager;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sj.aksj.utils.LogUtils;

import java.util.List;
import java.util.Locale;

/**
 * Finds the user's city once: the last known location of any provider, turned into a city
 * name by Geocoder and kept in UserManager. Without permission or a fix the city stays "".
 */
public class LocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound: returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A permission revoked after the check makes the lookup throw; any Throwable is logged and
        // treated as no fix.
        Location location = null;
        try {
            location = lastKnownLocation();
        } catch (Throwable e) {
            LogUtils.e("LocationService: " + e);
        }
        if (location == null) {
            stopSelf();
            // With START_NOT_STICKY, a killed process does not get the service restarted with a
            // null intent.
            return START_NOT_STICKY;
        }
        // Copied into locals so the worker lambda captures plain values rather than the Location
        // object.
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Geocoder may go to the network: off the main thread
        new Thread(() -> {
            String city = cityOf(lat, lon);
            if (!TextUtils.isEmpty(city)) {
                UserManager.setMyAddress(city);
            }
            // stopSelf is posted to the main thread, where the service's lifecycle calls run, and
            // it runs whether or not a city was found.
            new Handler(Looper.getMainLooper()).post(this::stopSelf);
        }, "LocationService").start();
        return START_NOT_STICKY;
    }

    private Location lastKnownLocation() {
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough for the last-known lookups below.
        if (!fine && !coarse) return null;
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        // true restricts the search to enabled providers.
        List<String> providers = manager.getProviders(true);
        if (providers == null) return null;
        for (String provider : providers) {
            // Null when a provider holds no cached fix; such providers are skipped. Example: gps
            // fix at time 1000 and network at 2000 gives the network fix.
            Location location = manager.getLastKnownLocation(provider);
            // Newest fix wins
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private String cityOf(double lat, double lon) {
        try {
            if (!Geocoder.isPresent()) return "";
            // Locale.CHINA returns place names in Chinese; maxResults 1 keeps only the first
            // address.
            List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(lat, lon, 1);
            if (list == null || list.isEmpty()) return "";
            Address address = list.get(0);
            // Municipalities may come without a locality
            String city = address.getLocality();
            // Example: an address with no locality but an admin area set yields the admin area as
            // the city.
            if (TextUtils.isEmpty(city)) city = address.getAdminArea();
            // The admin area may be null too; "" means no city, so the caller stores nothing.
            return city == null ? "" : city;
        } catch (Throwable e) {
            // Geocoder or network failures are logged and reported as no city.
            LogUtils.e("LocationService geocode: " + e);
            return "";
        }
    }
}
