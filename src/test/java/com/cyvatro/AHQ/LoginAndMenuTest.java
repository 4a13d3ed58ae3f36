/*
 * Robolectric tests of the launcher and the menu. They start LoginActivity from the package's
 * launch intent, type into its fields and click its button. They then read which activity was
 * started next and what the shared isFirstRun flag holds. Where a test depends on a stored login,
 * it writes the flag itself before starting the screen.
 */
package com.cyvatro.AHQ;

import static com.cyvatro.AHQ.TrackerScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: log in from the launcher, and the menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndMenuTest {

    /**
     * Same file name and mode as the app, so the test reads exactly what LoginActivity and the
     * menu wrote.
     */
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);

    private LoginActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvatro.AHQ");
        // Fails if the manifest's launcher is not LoginActivity, so these tests start where a user
        // starts.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so onCreate has already chosen between the form
        // and the menu when this returns.
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void loginWithBothFieldsOpensTheMenu() {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.username)).setText("fleetuser");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        // Both fields are filled here, so login stores false and opens the menu.
        login.findViewById(R.id.login).performClick();
        // nextStarted takes the next queued start, which must be the menu, since login opens
        // nothing else.
        assertEquals(MenuItemsActivity.class, nextStarted(login));
        assertFalse(preferences.getBoolean("isFirstRun", true));
    }

    @Test
    public void anEmptyFieldShowsAMessageAndStays() {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.username)).setText("fleetuser");
        login.findViewById(R.id.login).performClick();
        // With the password empty, login only shows the toast that ShadowToast recorded.
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        // Not finishing shows openMenu never ran, since openMenu calls finish.
        assertFalse(login.isFinishing());
        assertTrue(preferences.getBoolean("isFirstRun", true));
    }

    @Test
    public void aLoggedInStartGoesStraightToTheMenu() {
        // Written before launch so onCreate sees a logged-in user.
        preferences.edit().putBoolean("isFirstRun", false).commit();
        LoginActivity login = launch();
        assertEquals(MenuItemsActivity.class, nextStarted(login));
        // No username view exists, because onCreate returned before setContentView.
        assertNull(login.findViewById(R.id.username));
    }

    @Test
    public void theMenuOpensTheMapTheListAndExits() {
        preferences.edit().putBoolean("isFirstRun", false).commit();
        // A leftover vehicle is set here so the next check can prove the map choice clears it.
        MapsActivity.pendingVehicle = "KA01AB1001";
        MenuItemsActivity menu = Robolectric.buildActivity(MenuItemsActivity.class).setup().get();
        menu.findViewById(R.id.mapselect).performClick();
        assertEquals(MapsActivity.class, nextStarted(menu));
        // Cleared means the map opened from the menu shows the whole fleet, not one vehicle.
        assertNull(MapsActivity.pendingVehicle);
        menu.findViewById(R.id.serviceselect).performClick();
        assertEquals(ServiceNavActivity.class, nextStarted(menu));
        menu.findViewById(R.id.exitselect).performClick();
        // Each nextStarted call takes one start in order, so the map, list and login starts are
        // checked one after another.
        assertEquals(LoginActivity.class, nextStarted(menu));
        // The false default would make this fail unless Exit stored true.
        assertTrue(preferences.getBoolean("isFirstRun", false));
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
