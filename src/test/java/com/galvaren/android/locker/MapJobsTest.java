/*
 * Tests the map screens under Robolectric: LocationsActivity searching for places named like a
 * card around a simulated location and marking them, its alerts, and the popup that leads to
 * DetailsActivity. It also covers the details screen itself and the radius and zoom preferences.
 * Each test starts a PlacesServer and sets places.url to its address, so every PlacesClass request
 * goes there. AsyncTask work waits in background until finishTasks runs it, as in CardJobsTest.
 */
package com.galvaren.android.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvaren.android.util.LocationHelper;
import com.google.android.maps.MapView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private final List<Runnable> background = new ArrayList<Runnable>();
    private PlacesServer server;

    @Before
    public void startPlacesService() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        server = new PlacesServer(0, Paths.get("stubs/places.json"));
        server.start();
        // PlacesClass reads places.url on each request, so this reaches every search and detail
        // lookup started later in the test.
        System.setProperty("places.url", server.url());
    }

    @After
    public void stopPlacesService() {
        server.stop();
        // Clearing it restores SERVICE_URL for later tests in the same JVM.
        System.clearProperty("places.url");
    }

    private void finishTasks() {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        Ui.idle();
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
    }

    /** Opens the map from the card's context menu in CardLocker, or from the shown card's map button. */
    static LocationsActivity openMap(String card, boolean button) {
        Ui.insert(card, "5901234123457", "EAN_13", null, 0);
        ActivityController<CardLocker> locker = Robolectric.buildActivity(CardLocker.class).setup();
        Ui.idle();
        ListView list = locker.get().getListView();
        View mapButton = locker.get().findViewById(R.id.card_map);
        // The map button stays GONE until a card is shown.
        assertEquals(View.GONE, mapButton.getVisibility());
        if (button) {
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            assertEquals(View.VISIBLE, mapButton.getVisibility());
            mapButton.performClick();
        } else {
            Ui.contextMenu(list, 0, "Map Card");
        }
        // Either way, LocationsActivity is started for a result, and that intent builds the map
        // screen.
        Intent map = shadowOf(locker.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LocationsActivity.class, map).setup().get();
    }

    void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // A GPS location stamped with the current time goes to the shadow LocationManager. The
        // listener runs, followed by the search task it starts.
        shadowOf(locations()).simulateLocation(location);
        Ui.idle();
        finishTasks();
    }

    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point and instant make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle();
    }

    private static String alert(Activity activity) {
        TextView alert = activity.findViewById(R.id.map_alert);
        // A hidden alert counts as none, whatever text it still holds.
        return alert.getVisibility() == View.VISIBLE ? alert.getText().toString() : null;
    }

    @Test
    public void mapShowsMarkersOfPlacesNamedLikeTheCardNearTheFix() {
        LocationsActivity map = openMap("Acme", true);
        fix(51.5007, -0.1246);
        MapView mapView = map.findViewById(R.id.map_view);
        Point centre = mapView.getProjection().toPixels(LocationHelper.toGeoPoint(51.5007, -0.1246), null);
        // Converting the location to pixels lands within a pixel of the view's centre, so the map
        // is centred on it.
        assertEquals(mapView.getWidth() / 2.0, centre.x, 1);
        assertEquals(mapView.getHeight() / 2.0, centre.y, 1);
        assertTrue(mapView.getOverlays().contains(map.placeOverlay));
        // The search finds two places named like Acme, and nothing raises an alert.
        assertEquals(2, map.placeOverlay.size());
        assertNull(alert(map));
    }

    @Test
    public void closedMapStopsLocating() {
        Intent intent = new Intent("CARD_LOCKER_PLACE_LOCATE").putExtra("NAME", "Acme");
        ActivityController<LocationsActivity> map = Robolectric.buildActivity(LocationsActivity.class, intent).setup();
        // The activity is fully closed before any location arrives, and the later location must
        // not reach it.
        map.pause().stop().destroy();
        fix(51.5007, -0.1246);
        assertNull(map.get().lastLocation);
    }

    @Test
    public void searchAlertsTellWhyThereAreNoMarkers() {
        LocationsActivity map = openMap("Acme", false);
        fix(48.8566, 2.3522);
        // 1000 m is the radius used when no preference is set, and no place lies within it of this
        // location.
        assertEquals("No locations within 1000m radius", alert(map));
        // The timeout found no fix at all.
        map.lastLocation = null;
        // With lastLocation and the argument both null, the query goes out without a location.
        new LocationUpdateListener(map).onLocation(null);
        finishTasks();
        assertEquals("Search failed: INVALID_REQUEST", alert(map));
        // Once the server is stopped the request fails, and the alert shows UNKNOWN ERROR instead
        // of a reply status.
        server.stop();
        Location acme = new Location(LocationManager.GPS_PROVIDER);
        acme.setLatitude(51.5007);
        acme.setLongitude(-0.1246);
        new LocationUpdateListener(map).onLocation(acme);
        finishTasks();
        assertEquals("Status: UNKNOWN ERROR", alert(map));
    }

    @Test
    public void withoutALocationProviderTheMapAsksForOne() {
        shadowOf(locations()).setLocationEnabled(false);
        Ui.insert("Acme", "5901234123457", "EAN_13", null, 0);
        ActivityController<CardLocker> locker = Robolectric.buildActivity(CardLocker.class).setup();
        Ui.idle();
        Ui.contextMenu(locker.get().getListView(), 0, "Map Card");
        // The check happens in CardLocker, so LocationsActivity is never started and a toast
        // explains why.
        assertNull(shadowOf(locker.get()).getNextStartedActivity());
        assertEquals("Enable a My Location service in System settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedMarkerShowsPopupThatOpensThePlaceDetails() {
        LocationsActivity map = openMap("Acme", false);
        fix(51.5007, -0.1246);
        MapView mapView = map.findViewById(R.id.map_view);
        // The map is drawn once before the taps, and each tap lands 5 pixels above the first
        // marker's point.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
        Point marker = mapView.getProjection().toPixels(map.placeOverlay.getItem(0).getPoint(), null);
        tap(mapView, marker.x, marker.y - 5);
        assertEquals("Acme Market", ((TextView) map.findViewById(R.id.place_name)).getText().toString());
        assertEquals("12 High Street, Millbrook", ((TextView) map.findViewById(R.id.place_vicinity)).getText().toString());
        // A tap at 5,5, away from the marker, closes the popup. A second tap on the marker reopens
        // it, and clicking the popup starts DetailsActivity.
        tap(mapView, 5, 5);
        assertNull(map.findViewById(R.id.place_name));
        tap(mapView, marker.x, marker.y - 5);
        ((View) map.findViewById(R.id.place_name).getParent()).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The reference passed on is the tapped marker's.
        assertEquals("acme-high-street", details.getStringExtra("REFERENCE"));
    }

    @Test
    public void detailsShowTheAddressPhoneAndPagesAndSurviveRotation() {
        Intent intent = new Intent("CARD_LOCKER_VIEW_PLACE_DETAILS")
                .putExtra("NAME", "Acme Market").putExtra("REFERENCE", "acme-high-street");
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        // The first instance fetches the details; the server is then stopped, so the recreated
        // instance must rebuild the address and rows from saved state.
        finishTasks();
        server.stop();
        controller.recreate();
        finishTasks();
        DetailsActivity details = controller.get();
        View address = details.findViewById(R.id.card_address_layout);
        assertEquals("Acme Market", ((TextView) address.findViewById(R.id.card_name)).getText().toString());
        assertEquals("12 High Street", ((TextView) address.findViewById(R.id.address_street)).getText().toString());
        assertEquals("Millbrook", ((TextView) address.findViewById(R.id.address_locality)).getText().toString());
        assertEquals("United Kingdom", ((TextView) address.findViewById(R.id.address_country)).getText().toString());
        assertNotNull(((ImageView) address.findViewById(R.id.card_icon)).getDrawable());

        ViewGroup rows = details.findViewById(R.id.card_details_layout);
        // There are three detail rows: row 0 dials the phone number and row 2 loads the web page.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.detail_button).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020 7946 0001", dial.getData().toString());
        rows.getChildAt(2).findViewById(R.id.detail_button).performClick();
        // An index above 0 shows the WebView was inserted among the rows, not only created.
        assertTrue(rows.indexOfChild(details.webView) > 0);
        assertEquals("http://acme.example/high-street", shadowOf(details.webView).getLastLoadedUrl());

        details.findViewById(R.id.map_button).performClick();
        // The map button returns by finishing the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void radiusAndZoomPreferencesReachTheMap() {
        // Written as strings and committed synchronously, so the map reads both from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_places_search_radius", "5000").putString("pref_map_zoom", "17").commit();
        LocationsActivity map = openMap("Acme", false);
        fix(51.5007, -0.1246);
        // The wider radius finds three places instead of two.
        assertEquals(3, map.placeOverlay.size());
        MapView mapView = map.findViewById(R.id.map_view);
        // At zoom 17 the world is 256 * 2^17 pixels wide.
        int east = mapView.getProjection().toPixels(LocationHelper.toGeoPoint(51.5007, -0.1146), null).x
                - mapView.getProjection().toPixels(LocationHelper.toGeoPoint(51.5007, -0.1246), null).x;
        // 0.01 degrees is 0.01/360 of the world, and 0.01/360 * 33554432 is about 932 pixels.
        assertEquals(0.01 / 360 * 256 * (1 << 17), east, 1);
    }
}
