/*
 * Robolectric tests of ServiceNavActivity, the vehicle list, against the TrackerServer from
 * TrackerScreens. openList and search wait until every adapter item has a row view, which the tall
 * screen set by @Config makes possible for all seven vehicles. The helpers then read a row's text
 * views and the plain colour behind its header. The tests cover list contents, filtering, clicks
 * with and without a position fix, a failed or malformed answer, and the drawer.
 */
package com.cyvatro.AHQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 6 to 10 on the vehicle list, against the tracker stand-in over https. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ServiceNavActivityTest extends TrackerScreens {

    private ServiceNavActivity list;
    private RecyclerView rows;

    private void openList() {
        list = Robolectric.buildActivity(ServiceNavActivity.class).setup().get();
        rows = (RecyclerView) list.findViewById(R.id.recyclergeneral);
        // The adapter is set only once the fetch returns, so a null check must come before the
        // count.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
    }

    private void search(String text) {
        ((SearchView) list.findViewById(R.id.search)).setQuery(text, false);
        waitFor(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
    }

    private String text(int row, int view) {
        return ((TextView) rows.getChildAt(row).findViewById(view)).getText().toString();
    }

    private int colour(int row) {
        // The header's background must be a ColorDrawable, which holds one plain colour.
        return ((ColorDrawable) rows.getChildAt(row).findViewById(R.id.vehead).getBackground()).getColor();
    }

    @Test
    public void listsEveryVehicleColouredBySpeed() {
        openList();
        assertEquals(7, rows.getChildCount());
        assertEquals("VechicleNo. KA 01 AB 1001", text(0, R.id.name));
        // The route view shows the idle value: 2:5:30 reads as 2 days, 5 hours, 30 minutes.
        assertEquals("2 days, 5 hours, 30 minutes", text(0, R.id.route));
        assertEquals("0", text(0, R.id.speed));
        assertEquals("MG Road, Bengaluru", text(0, R.id.direction));
        assertEquals("2026-12-16 09:00:00", text(0, R.id.dateTime));
        assertEquals("No GPS Signal", text(4, R.id.direction));
        // Colours follow speed: row 0 at speed 0 is yellow, and rows 1 and 6, at speeds 35 and 20,
        // are green.
        int[] bands = {Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW, Color.BLACK, Color.GREEN};
        for (int row = 0; row < bands.length; row++) {
            assertEquals("row " + row, bands[row], colour(row));
        }
        assertEquals(View.INVISIBLE, list.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void searchKeepsTheLastMatchInAnyCase() {
        openList();
        // The lower-case query matches the upper-case name, so matching ignores case.
        search("kl");
        assertEquals(1, rows.getChildCount());
        assertEquals("VechicleNo. GJ 06 KL 6006", text(0, R.id.name));
        // The colour travels with the vehicle: the row that was fifth is now first and is still
        // black.
        assertEquals(Color.BLACK, colour(0));
        search("zz");
        assertEquals(0, rows.getChildCount());
        // Clearing the query brings back all seven rows.
        search("");
        assertEquals(7, rows.getChildCount());
    }

    @Test
    public void aRowWithAFixOpensItsVehicleOnTheMap() {
        openList();
        rows.getChildAt(1).performClick();
        assertEquals(MapsActivity.class, nextStarted(list));
        // A clicked row stores its vehicle's name without spaces for the map to pick up.
        assertEquals("TN02CD2002", MapsActivity.pendingVehicle);
        search("ts 03");
        // Row 0 of the filtered list is the TS vehicle, so a click is resolved within the filtered
        // rows.
        rows.getChildAt(0).performClick();
        assertEquals(MapsActivity.class, nextStarted(list));
        assertEquals("TS03EF3003", MapsActivity.pendingVehicle);
    }

    @Test
    public void aRowWithoutAFixWarns() {
        openList();
        rows.getChildAt(4).performClick();
        assertDialog("Warning", "No GPS Signal.!!", waitForDialog());
        rows.getChildAt(5).performClick();
        assertDialog("Warning", "No GPS Signal.!!", waitForDialog());
        search("6006");
        rows.getChildAt(0).performClick();
        assertDialog("Warning", "Vechicle position not available!!", waitForDialog());
        search("5005");
        rows.getChildAt(0).performClick();
        assertDialog("Warning", "No GPS Signal.!!", waitForDialog());
        // None of the warning clicks started the map.
        assertEquals(null, nextStarted(list));
    }

    @Test
    public void anUnreachableTrackerSendsBackToTheMenu() {
        tracker.stop();
        list = Robolectric.buildActivity(ServiceNavActivity.class).setup().get();
        assertNoConnection(list);
    }

    @Test
    public void anAnswerMissingAFieldShowsTheErrorAndNoRows() throws Exception {
        // The header has no timestamp column and the rows have eight fields, and this answer
        // brings up the same error as a lost connection.
        serve("name\troute\tlatitude\tlongitude\tspeed\tdirection\tidle\taddress",
                "KA 01 AB 1001\tDepot - Airport\t12.9716\t77.5946\t0\t90\t2:5:30\tMG Road, Bengaluru",
                "TN 02 CD 2002\tDepot - Harbour\t13.0827\t80.2707\t35\t180\t0:1:15\tAnna Salai, Chennai");
        list = Robolectric.buildActivity(ServiceNavActivity.class).setup().get();
        rows = (RecyclerView) list.findViewById(R.id.recyclergeneral);
        AlertDialog dialog = waitForDialog();
        assertDialog("Error:", "Please check your Internet connection", dialog);
        // Cancel closes the dialog without OK, so the list stays open.
        dialog.cancel();
        search("ka");
        search("");
        // Filtering and then clearing still gives no rows, since the failed load left nothing to
        // filter.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void theDrawerOpensEachScreenAndBackClosesItFirst() {
        openList();
        DrawerLayout drawer = (DrawerLayout) list.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        list.onBackPressed();
        // The close animation runs only as frames are drawn, so animate draws a second of frames
        // before the check.
        animate(list);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(list.isFinishing());
        assertDrawer(list);
        // With the drawer closed, Back now finishes the screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
