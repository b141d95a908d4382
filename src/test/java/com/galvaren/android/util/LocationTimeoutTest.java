/*
 * Checks what LocationTimeoutTask reports to the LocationCallback: the newer of the GPS and
 * network providers' last known fixes, or null when neither has one. The helper is started once
 * and its timer cancelled, so the task runs only when the test calls run(). Before each run, the
 * shadow LocationManager's last known fixes are changed.
 */
package com.galvaren.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTimeoutTest {
    /**
     * Only the provider and the time matter here, and the time decides which fix is newer.
     */
    private static Location fix(String provider, long time) {
        Location location = new Location(provider);
        location.setTime(time);
        return location;
    }

    @Test
    public void timeoutReportsTheNewestLastKnownFixOrNull() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<Location> reported = new ArrayList<Location>();
        // Both providers are enabled before startLocating, which must return true.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationHelper helper = new LocationHelper();
        assertTrue(helper.startLocating(context, 1000, 10, new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                reported.add(location);
            }
        }));
        // With the timer cancelled, reports come only from the four explicit runs.
        helper.timeoutTimer.cancel();
        Location gps = fix(LocationManager.GPS_PROVIDER, 2000);
        Location network = fix(LocationManager.NETWORK_PROVIDER, 1000);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        // GPS at 2000 is newer than network at 1000, so the first report is GPS.
        new LocationTimeoutTask(helper).run();
        // Network moved to 3000 now beats GPS at 2000.
        network.setTime(3000);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        new LocationTimeoutTask(helper).run();
        // With network gone, GPS is the only fix. With GPS also gone in the last run, null is
        // reported.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        new LocationTimeoutTask(helper).run();
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        new LocationTimeoutTask(helper).run();
        assertEquals(Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.GPS_PROVIDER, null), providers(reported));
    }

    private static List<String> providers(List<Location> locations) {
        List<String> providers = new ArrayList<String>();
        for (Location location : locations) {
            // A null report stays null, so its place in the list is checked.
            providers.add(location == null ? null : location.getProvider());
        }
        return providers;
    }
}
