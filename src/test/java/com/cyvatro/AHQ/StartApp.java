/*
 * Starts whichever activity the manifest names as launcher, through the full setup() lifecycle,
 * and prints each TextView under the content view. Each line gives the view's id name, its text
 * and its hint, and the tree is walked depth first. It asserts nothing, so it fails only if
 * startup throws.
 */
package com.cyvatro.AHQ;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the launcher activity that the manifest names, and prints
 * what its screen shows: mvn -B test -Dtest=StartApp (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by reflection from the intent's component, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // android.R.id.content is the frame holding the layout that the activity set.
        View screen = Robolectric.buildActivity(activity, launcher).setup().get().findViewById(android.R.id.content);
        System.out.println("Started " + activity.getSimpleName() + ":");
        print(screen);
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id print an empty name instead of calling getResourceEntryName.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            // EditText and Button extend TextView, so fields and buttons print too, and a missing
            // hint prints as null.
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + text.getText() + " [" + text.getHint() + "]");
        }
        // The instanceof test in the condition stops the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
