/*
 * Shows the fleet's vehicles in a searchable list and opens a map for the tapped one. onCreate
 * starts GetJSON, which downloads the vehicle feed off the main thread. extractJSON then parses it
 * into the public static parallel arrays, where index i is the same vehicle in every array, and
 * only after that installs RecyclerAdapter, which reads those arrays directly. createList copies
 * the names into list for the search listener, which swaps in a filtered adapter on each change of
 * query. The click handler combines the adapter's static passposition with the clicked position to
 * find the vehicle's array entry.
 */
package com.cyvatro.AHQ;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNavActivity extends Activity
        implements NavigationView.OnNavigationItemSelectedListener {

    private JSONArray vehicles;
    private RecyclerAdapter adapter;
    String value;
    ArrayList<String> dateTimeList=new ArrayList<>();
    String JSON_URLS;

    int count;
    public SearchView search;
    private GoogleApiClient client;
    private String myJSONString;
    public JSONArray users = null;
    /**
     * Public static so RecyclerAdapter and the click handler can index them. Each is replaced by a
     * new array, sized to the vehicle count, every time a response is parsed.
     */
    public static String[] names;
    public static String[] route;
    public static String[] speeds;
    public static String[] directions;
    public static String[] idle;
    public static String[] datendtime;
    public static String[] latitudes;
    public static String[] longitudes;
    public static String[] addressj;
    private SharedPreferences sharedpreferences;
    private RecyclerView recyclerView;
    public Geocoder geocoder;
    ArrayList<String> beanList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> routeList = new ArrayList<>();
    ArrayList<String> latitudeList = new ArrayList<>();
    ArrayList<String> longitudeList = new ArrayList<>();
    ArrayList<String> directionList = new ArrayList<>();
    ArrayList<String> speedList = new ArrayList<>();
    ArrayList<String> addressList = new ArrayList<>();
    String lastQuery;
    /**
     * Index in list of the most recent name matching the search text. It starts at 0 and keeps its
     * old value when a query matches nothing.
     */
    int matchIndex;
    private static final String TAG = "ServiceActivity";

    /**
     * Keys of the JSON response: the top-level array name and the nine per-vehicle fields read by
     * extractJSON.
     */
    public static final String JSON_ARRAY = "all_vehicles";
    public static final String JSON_ARRAY_SINGLE = "single_vehicle";
    public static final String KEY_NAME = "name";
    public static final String KEY_TIME = "timestamp";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_IDLE = "idle";
    public static final String KEY_ADDRESS = "address";

    private ProgressDialog dialog;

    private ProgressBar spinner;

    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_nav);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The spinner is hidden only after a successful parse in extractJSON.
        spinner = (ProgressBar) findViewById(R.id.progressBar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        JSON_URLS = "https://tracker.example/api/employee/allvehicles?api_key=YOUR_API_KEY&username=fleetuser";
        search = (SearchView) findViewById(R.id.search);
                // The download is asynchronous and returns at once. Its onPostExecute runs on the
                // main thread only after onCreate finishes, so recyclerView is already assigned
                // when extractJSON sets the adapter on it.
                getJSON(JSON_URLS);
                recyclerView = (RecyclerView) findViewById(R.id.recyclergeneral);
                recyclerView.setHasFixedSize(true);

                //Setting the layout manager(How you see things)
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                // Until the data arrives list is empty, so any query, even an empty one, installs
                // a filtered adapter with no rows.
                search.setOnQueryTextListener(listener);
                geocoder = new Geocoder(this, Locale.getDefault());

                RecyclerItemClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {

                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                        // A passposition of 0 means the list is unfiltered, so the clicked
                        // position is the array index. Otherwise the list shows only the match,
                        // and passposition holds its array index.
                        int positiontemp = RecyclerAdapter.passposition;
                        if (positiontemp == 0) {
                            String plateString = names[position];
                            // Whitespace is removed from the plate before it is handed on: "AB 12
                            // CD" becomes "AB12CD".
                            String platNum = plateString.replaceAll("\\s", "");
                            try {
                                // A latitude outside -90..90, such as 95, gets the warning. A
                                // value that is not a number throws NumberFormatException and
                                // lands in the catch, which shows the same warning.
                                if (Double.parseDouble(latitudes[position]) < -90 || Double.parseDouble(latitudes[position]) > 90) {
                                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ServiceNavActivity.this,R.style.CustomDialogTheme);
                                    dlgAlert.setMessage("No GPS Signal.!!");
                                    dlgAlert.setIcon(R.drawable.alertlogo);
                                    dlgAlert.setTitle("Warning");
                                    dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    dlgAlert.setCancelable(false);


                                    dlgAlert.show();

                                } else {
                                    // The plate is registered through setPendingVehicle on a newly
                                    // constructed MapsActivity object before the intent starts the
                                    // map screen, with extra "cjk" set to "pos".
                                    new MapsActivity().setPendingVehicle(platNum);
                                    Intent mapsIntent = new Intent(ServiceNavActivity.this, MapsActivity.class);
                                    mapsIntent.putExtra("cjk", "pos");
                                    startActivity(mapsIntent);
                                }
                            } catch (Exception e) {

                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ServiceNavActivity.this,R.style.CustomDialogTheme);
                                dlgAlert.setMessage("No GPS Signal.!!");
                                dlgAlert.setIcon(R.drawable.alertlogo);
                                dlgAlert.setTitle("Warning");
                                dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                dlgAlert.setCancelable(false);


                                dlgAlert.show();

                            }


                        } else {
                            // Filtered case: the clicked position is ignored and passposition
                            // picks the entry; a search matching the fourth vehicle, for example,
                            // sets it to 3.
                            String plateString = names[positiontemp];
                            String platNum = plateString.replaceAll("\\s", "");
                            try {
                                if (Double.parseDouble(latitudes[positiontemp]) < -90 || Double.parseDouble(latitudes[positiontemp]) > 90) {
                                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ServiceNavActivity.this,R.style.CustomDialogTheme);
                                    // An out-of-range latitude gets this message here, while parse
                                    // failures in this branch still show "No GPS Signal.!!".
                                    dlgAlert.setMessage("Vechicle position not available!!");
                                    dlgAlert.setIcon(R.drawable.alertlogo);
                                    dlgAlert.setTitle("Warning");
                                    dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    dlgAlert.setCancelable(false);


                                    dlgAlert.show();
                                } else {
                                    new MapsActivity().setPendingVehicle(platNum);
                                    Intent mapsIntent = new Intent(ServiceNavActivity.this, MapsActivity.class);
                                    mapsIntent.putExtra("cjk", "pos");
                                    startActivity(mapsIntent);
                                }
                            } catch (Exception e) {

                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ServiceNavActivity.this,R.style.CustomDialogTheme);
                                dlgAlert.setMessage("No GPS Signal.!!");
                                dlgAlert.setIcon(R.drawable.alertlogo);
                                dlgAlert.setTitle("Warning");
                                dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                dlgAlert.setCancelable(false);


                                dlgAlert.show();

                            }

                        }

                    }
                });

                client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Appends names in response order, so an index in list equals the array index that the search
     * stores as matchIndex and passes to the adapter. It must run after extractJSON has set
     * vehicles and names.
     */
    public void createList() {

                for (int i = 0; i < vehicles.length(); i++) {

                    list.add(names[i]);

                }

            }


    //Json inreading function
    private void getJSON(final String urlWebService){
        // The task's work runs on a background thread. onPreExecute and onPostExecute run on the
        // main thread, which is why they can touch the spinner and the dialogs.
        class GetJSON extends AsyncTask<String,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... params) {
                // Reads the whole response body line by line, joining lines with newlines and
                // trimming the end. Any exception, such as no network or a failed connection,
                // yields null instead of text.
                try {
                    URL url = new URL(urlWebService);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String json;
                    while ((json = bufferedReader.readLine()) != null) {
                        sb.append(json + "\n");
                    }
                    return sb.toString().trim();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                myJSONString = result;
                // null, the failure marker from doInBackground, shows the connection dialog. Any
                // text goes to the parser, which reads it from myJSONString.
                if (result == null) {

                    error();
                } else {
                    extractJSON();
                }
            }
        }

        GetJSON getJSON = new GetJSON();
        getJSON.execute(urlWebService);
    }

    /**
     * Reached on a failed download or a failed parse. OK opens MenuItemsActivity. Dismissing the
     * dialog instead leaves this screen with the spinner still visible, since only a successful
     * parse hides it.
     */
    public void error() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Error:");
        dlgAlert.setMessage("Please check your Internet connection");
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent menuIntent = new Intent(ServiceNavActivity.this, MenuItemsActivity.class);
                startActivity(menuIntent);
            }
        });
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }


    /**
     * Sizes every array to the vehicle count, then fills them in response order. A missing key or
     * array throws JSONException, which shows the error dialog in place of the list.
     */
    private void extractJSON() {


        try {
            //parsing the response into the vehicle arrays
            jsonObject = new JSONObject(myJSONString);
            // vehicles is kept as a field because createList loops over the same count.
            vehicles = jsonObject.getJSONArray(JSON_ARRAY);
            names = new String[vehicles.length()];
            route = new String[vehicles.length()];
            latitudes = new String[vehicles.length()];
            longitudes = new String[vehicles.length()];
            speeds = new String[vehicles.length()];
            directions = new String[vehicles.length()];
            idle = new String[vehicles.length()];
            addressj = new String[vehicles.length()];
            datendtime = new String[vehicles.length()];
            for (int i = 0; i < vehicles.length(); i++) {
                //Initializing a json object
                JSONObject vehicle = vehicles.getJSONObject(i);
                // getString also returns the text of numeric JSON values, so speeds and
                // coordinates are kept as strings here and parsed only when a row is shown or
                // clicked.
                names[i] = vehicle.getString(KEY_NAME);
                route[i] = vehicle.getString(KEY_ROUTE);
                latitudes[i] = vehicle.getString(KEY_LATITUDE);
                longitudes[i] = vehicle.getString(KEY_LONGITUDE);
                speeds[i] = vehicle.getString(KEY_SPEED);
                directions[i] = vehicle.getString(KEY_DIRECTION);
                idle[i]=vehicle.getString(KEY_IDLE);
                addressj[i]=vehicle.getString(KEY_ADDRESS);
                datendtime[i]=vehicle.getString(KEY_TIME);
            }

        } catch (JSONException e) {
            error();
            return;
        }
        // Reached only on success. The adapter takes its row count and row contents from the
        // static arrays, not from beanList.
        spinner.setVisibility(View.INVISIBLE);
        createList();
        adapter = new RecyclerAdapter(beanList);
        recyclerView.setAdapter(adapter);
    }
    //Listener for query text
    private List<String> list = new ArrayList<>();
    /**
     * Filtering runs on every change of text. Submit returns false, so the SearchView's default
     * submit handling still happens.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Matching is a case-insensitive substring search. Because filterdNames is cleared
            // before each add, only the last match survives: with names "AB1" and "AB2", the query
            // "ab" keeps "AB2" and sets matchIndex to 1.
            String text = newText.toLowerCase();
            List<String> filterdNames = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).toLowerCase().trim();
                if (name.contains(text)) {
                    lastQuery = text.trim();
                    filterdNames.clear();
                    filterdNames.add(list.get(i));
                    matchIndex = i;

                }
            }
            // An empty query restores the full list, once one was read, and resets passposition to 0.
            if (text.equals("") && !list.isEmpty()) {
                adapter = new RecyclerAdapter(beanList);
                recyclerView.setAdapter(adapter);
            } else {
                // Any other text installs an adapter with the one match, or with no rows when
                // nothing matched. A fresh layout manager is set each time.
                recyclerView.setLayoutManager(new LinearLayoutManager(ServiceNavActivity.this));
                adapter = new RecyclerAdapter(filterdNames, matchIndex);
                recyclerView.setAdapter(adapter);

            }
            return true;
        }
    };

    @Override
        public void onBackPressed() {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        super.onBackPressed();
                    }
            }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Gallery opens the map with no pending vehicle. Slideshow starts another copy of this
        // screen, which downloads the list again. Manage sets isFirstRun back to true and opens
        // the login screen.
        if (id == R.id.nav_gallery) {
            new MapsActivity().setPendingVehicle(null);
            Intent mapsIntent = new Intent(ServiceNavActivity.this, MapsActivity.class);
            startActivity(mapsIntent);
        } else if (id == R.id.nav_slideshow) {
            Intent serviceIntent = new Intent(ServiceNavActivity.this, ServiceNavActivity.class);
            startActivity(serviceIntent);
        } else if(id==R.id.nav_manage) {
                // commit writes synchronously, so the flag is stored before LoginActivity starts.
                getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", true).commit();
                Intent loginIntent = new Intent(ServiceNavActivity.this, LoginActivity.class);
                startActivity(loginIntent);
            }

        // Every item, matched or not, closes the drawer and is reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
