/*
 * Decides at launch whether to show the login form or go straight to the menu, using one boolean
 * in private preferences as the logged-in flag. onCreate reads the flag and login writes it, and
 * both routes end in openMenu. openMenu finishes this screen, so Back from the menu does not
 * return to the form.
 */
package com.cyvatro.AHQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher. "isFirstRun" in the "PREFERENCE" preferences is false while a user is logged in;
 * Exit and Logout set it true and open this screen again. No account service is named, so the
 * credentials are only required, not checked.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // The default true means a fresh install, with nothing stored, shows the form.
        if (!sharedpreferences.getBoolean("isFirstRun", true)) {
            openMenu();
            // Returning here skips setContentView, so a logged-in start never inflates the form.
            return;
        }
        setContentView(R.layout.activity_login);
    }

    public void login(View view) {
        String username = ((EditText) findViewById(R.id.username)).getText().toString();
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        // Only emptiness is checked, so a field holding just spaces passes.
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstRun", false);
        // commit writes synchronously, so the flag is stored before the menu starts and a restart
        // at once already reads false.
        editor.commit();
        openMenu();
    }

    private void openMenu() {
        Intent menu = new Intent(this, MenuItemsActivity.class);
        startActivity(menu);
        finish();
    }
}
