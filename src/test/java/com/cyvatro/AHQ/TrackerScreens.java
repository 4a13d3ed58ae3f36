/*
 * Base class for the screen tests. Each test gets its own TrackerServer, started before the test
 * and stopped after it. The helpers poll the main looper until the worker-thread fetch shows, read
 * dialogs and started activities through Robolectric shadows, and check the connection error and
 * the drawer. serve replaces the served data with given lines and is called before the screen that
 * fetches it is opened.
 */
package com.cyvatro.AHQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tracker.TrackerServer;

/** Runs each test against the tracker stand-in and reads what the screens show of its answers. */
abstract class TrackerScreens {

    /**
     * Same file and mode as the app, so tests see and set the same isFirstRun flag.
     */
    final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    /**
     * JUnit builds a new instance for each test method, so each test has its own server.
     */
    TrackerServer tracker = new TrackerServer();

    @Before
    public void startTracker() throws Exception {
        tracker.start();
    }

    @After
    public void stopTracker() {
        tracker.stop();
    }

    /** Has the tracker serve these lines in place of vehicles.tsv. */
    void serve(String... lines) throws IOException {
        // A temporary file, deleted when the JVM exits, so tests leave no data behind.
        Path data = Files.createTempFile("vehicles", ".tsv");
        data.toFile().deleteOnExit();
        Files.write(data, Arrays.asList(lines));
        tracker.dataFile = data;
    }

    /** Lets the main thread run until the fetch on the worker thread has come back. */
    static void waitFor(BooleanSupplier shown) {
        // The deadline is wall-clock time, 10000 ms, because the fetch runs on a real thread. Each
        // pass idles the main looper to run what that thread posted, then sleeps 20 ms, so about
        // 500 polls at most.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than swallowed.
                throw new AssertionError(e);
            }
        }
        fail("the screen did not show the tracker's answer");
    }

    /** Runs a second of frames, drawn as the screen would draw them, so that animations end. */
    static void animate(Activity activity) {
        // Sixty frames 16 ms apart make about 0.96 s, and each frame draws the whole window,
        // because some animations, such as the drawer's, advance only while drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static AlertDialog waitForDialog() {
        // Polls because the dialog appears only after the fetch comes back.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void assertDialog(String title, String message, Dialog dialog) {
        // The title is read from appcompat's alertTitle view, because this is a support
        // AlertDialog.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    static Class<?> nextStarted(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so repeated calls see starts in
        // order, and null means nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    /** The connection error's OK opens the menu. */
    static void assertNoConnection(Activity activity) {
        AlertDialog dialog = waitForDialog();
        assertDialog("Error:", "Please check your Internet connection", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the start that the OK handler caused before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MenuItemsActivity.class, nextStarted(activity));
    }

    /** The drawer's three items, as a tap on each would choose them. */
    void assertDrawer(Activity activity) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // Set first so the next check proves the map item clears it.
        MapsActivity.pendingVehicle = "TN02CD2002";
        // performIdentifierAction sends the item to the navigation listener as a tap would.
        navigation.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(MapsActivity.class, nextStarted(activity));
        assertNull(MapsActivity.pendingVehicle);
        navigation.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        assertEquals(ServiceNavActivity.class, nextStarted(activity));
        // Stored false first, so reading true afterwards proves the manage item wrote it.
        preferences.edit().putBoolean("isFirstRun", false).commit();
        navigation.getMenu().performIdentifierAction(R.id.nav_manage, 0);
        assertEquals(LoginActivity.class, nextStarted(activity));
        assertTrue(preferences.getBoolean("isFirstRun", false));
    }
}
