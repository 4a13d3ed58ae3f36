/*
 * Robolectric tests of MapsActivity against the TrackerServer that TrackerScreens starts for each
 * test. The map stubs draw nothing but keep markers, camera and listeners, so the tests read
 * map.markers, map.mMap and map.lastMarker directly. openMap treats an invisible progress bar as
 * the sign that the worker-thread fetch has reached the screen. The tall screen set by @Config
 * leaves room for every list row, which the list-driven test counts.
 */
package com.cyvatro.AHQ;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 3, 4, 5, 9 and 10 on the map, against the tracker stand-in over http. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MapsActivityTest extends TrackerScreens {

    private ActivityController<MapsActivity> screen;
    private MapsActivity map;

    @Before
    public void noVehiclePending() {
        // pendingVehicle is static and outlives a test, so a value set by another test would
        // otherwise narrow the map to one vehicle.
        MapsActivity.pendingVehicle = null;
    }

    private void openMap(Intent intent) {
        // setup() runs through onResume, which starts the fetch that openMap then waits for.
        screen = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        map = screen.get();
        waitFor(() -> map.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
    }

    /**
     * Deltas of 0 demand exact numbers, and the icon is compared by the drawable id that the
     * BitmapDescriptor stub keeps.
     */
    private void assertMarker(String title, double latitude, double longitude, float rotation, int icon, Marker marker) {
        assertEquals(title, marker.getTitle());
        assertEquals(latitude, marker.getPosition().latitude, 0);
        assertEquals(longitude, marker.getPosition().longitude, 0);
        assertEquals(rotation, marker.getRotation(), 0);
        assertEquals(icon, marker.getIcon().resourceId);
    }

    private String text(int view) {
        return ((TextView) map.findViewById(view)).getText().toString();
    }

    @Test
    public void showsAMarkerPerVehicleWithAFixAndFetchesAgain() {
        openMap(null);
        // Seven vehicles are served but six are marked: the fifth list row, whose address reads No
        // GPS Signal, gets no marker.
        assertEquals(6, map.markers.size());
        assertMarker("KA 01 AB 1001", 12.9716, 77.5946, 90, R.drawable.ylnew, map.markers.get(0));
        assertMarker("TN 02 CD 2002", 13.0827, 80.2707, 180, R.drawable.grnnew, map.markers.get(1));
        assertMarker("TS 03 EF 3003", 17.385, 78.4867, 45, R.drawable.blnew, map.markers.get(2));
        assertMarker("MH 04 GH 4004", 19.076, 72.8777, 270, R.drawable.rdnew, map.markers.get(3));
        // Latitude 95.5 survives because the LatLng stub neither clamps nor wraps.
        assertMarker("GJ 06 KL 6006", 95.5, 72.5714, 135, R.drawable.bcnew, map.markers.get(4));
        assertMarker("MU 07 MN 7007", -20.1609, 57.5012, 315, R.drawable.grnnew, map.markers.get(5));
        CameraPosition camera = map.mMap.getCameraPosition();
        // The camera centres on the box around all markers, for example latitude (-20.1609 + 95.5)
        // / 2 = 37.66955 and longitude (57.5012 + 80.2707) / 2 = 68.88595, at zoom 4.
        assertEquals((-20.1609 + 95.5) / 2, camera.target.latitude, 1e-9);
        assertEquals((57.5012 + 80.2707) / 2, camera.target.longitude, 1e-9);
        assertEquals(4, camera.zoom, 0);

        Marker first = map.lastMarker;
        // Thirty seconds of main-looper time runs the scheduled refetch, which builds new Marker
        // objects, so lastMarker changes identity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> map.lastMarker != first);
        assertMarker("MU 07 MN 7007", -20.1609, 57.5012, 315, R.drawable.grnnew, map.lastMarker);

        // Once the map is left, it fetches no more.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // ZERO means nothing is left on the main looper, so destroying the screen cancelled the
        // next fetch.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aFleetWithoutVehiclesShowsAnEmptyMap() throws Exception {
        // A header without rows serves a fleet of zero vehicles.
        serve("name\troute\tlatitude\tlongitude\tspeed\tdirection\tidle\taddress\ttimestamp");
        openMap(null);
        assertEquals(0, map.markers.size());
        // The stub camera stays null until animateCamera, so null shows the camera was never moved
        // for an empty fleet.
        assertEquals(null, map.mMap.getCameraPosition());
    }

    @Test
    public void aTappedMarkerShowsItsDetailsUntilTheMapIsTapped() {
        openMap(null);
        View details = map.findViewById(R.id.layoutBelowMap);
        assertEquals(View.GONE, details.getVisibility());
        map.mMap.tap(map.markers.get(1));
        assertEquals(View.VISIBLE, details.getVisibility());
        // The details show the name with its spaces removed, while the marker title keeps them.
        assertEquals("TN02CD2002", text(R.id.text1));
        assertEquals("35", text(R.id.text2));
        assertEquals("Anna Salai, Chennai", text(R.id.text3));
        // The served idle value 0:1:15 is shown as days, hours and minutes.
        assertEquals("0 days, 1 hours, 15 minutes", text(R.id.text4));
        assertEquals("2026-12-16 09:05:00", text(R.id.text5));
        // A tap on the map away from the markers hides the details again.
        map.mMap.tap(new LatLng(0, 0));
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void aRowOfTheListShowsThatVehicleAlone() {
        ServiceNavActivity list = Robolectric.buildActivity(ServiceNavActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclergeneral);
        // All seven rows must be attached before row 6 can be clicked.
        waitFor(() -> rows.getChildCount() == 7);
        rows.getChildAt(6).performClick();
        // The list's click set pendingVehicle and queued this intent, and the map is opened with
        // that intent.
        openMap(shadowOf(list).getNextStartedActivity());
        assertEquals(1, map.markers.size());
        Marker vehicle = map.markers.get(0);
        assertMarker("MU 07 MN 7007", -20.1609, 57.5012, 315, R.drawable.grnnew, vehicle);
        // The LatLng stub has no equals, so this passes only when the camera targets the marker's
        // own position object.
        assertEquals(vehicle.getPosition(), map.mMap.getCameraPosition().target);
        // A single vehicle is centred at zoom 11, closer than the fleet's 4.
        assertEquals(11, map.mMap.getCameraPosition().zoom, 0);
        map.mMap.tap(vehicle);
        assertEquals("20", text(R.id.text2));
        assertEquals("0 days, 3 hours, 45 minutes", text(R.id.text4));
    }

    @Test
    public void anUnreachableTrackerSendsBackToTheMenu() {
        // The server is stopped before the screen opens, so its first fetch fails.
        tracker.stop();
        map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertNoConnection(map);
    }

    @Test
    public void theDrawerOpensEachScreen() {
        openMap(null);
        assertDrawer(map);
    }
}
