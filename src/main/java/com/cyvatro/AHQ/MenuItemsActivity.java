/*
 * Menu screen whose buttons go through menuitem to open the all-vehicles map or the service
 * screen, or to return to login after setting the isFirstRun preference to true.
 */
package com.cyvatro.AHQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class MenuItemsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Click handler that acts on the view id, and unknown ids do nothing. For the map button, it
     * clears the static pendingVehicle so the map starts with all vehicles.
     */
    public void menuitem(View view) {
        switch (view.getId())
        {

            case R.id.mapselect:
                new MapsActivity().setPendingVehicle(null);
                Intent mapselect = new Intent(this,MapsActivity.class);
                startActivity(mapselect);
                break;

            case R.id.serviceselect:
                Intent serviceselect = new Intent(this,ServiceNavActivity.class);
                startActivity(serviceselect);
                break;

            case R.id.exitselect:
                SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("isFirstRun", true);
                editor.commit();
                Intent exit = new Intent(this,LoginActivity.class);
                startActivity(exit);
                break;

            default:
                break;

        }
    }
}
