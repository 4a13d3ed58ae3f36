/*
 * Shows fleet vehicle positions on a Google map and refreshes them every 30 seconds. onCreate
 * picks a request URL from the static pendingVehicle: null means all vehicles, and any other value
 * names one vehicle. getJSON fetches that URL off the UI thread and hands the text to extractJSON.
 * extractJSON fills parallel string lists, redraws markers coloured by speed, moves the camera on
 * the first pass only and schedules the next fetch. Tapping a marker looks its title up in those
 * lists to fill the panel below the map, and tapping the map hides the panel.
 */
package com.cyvatro.AHQ;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener,GoogleMap.OnMapClickListener,NavigationView.OnNavigationItemSelectedListener{
    /**
     * Obtained once in onCreate; extractJSON clears and redraws it on every refresh.
     */
    public GoogleMap mMap;
    /**
     * Top-level array key of the all-vehicles response; when it is absent, extractJSON falls back
     * to JSON_ARRAY_SINGLE.
     */
    public static final String JSON_ARRAY = "all_vehicles";
    public static final String JSON_ARRAY_SINGLE = "single_vehicle";
    /**
     * Per-vehicle field keys read in extractJSON; the single-vehicle branch takes the displayed
     * name from "id" instead of KEY_NAME.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_IDLE = "idle";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_TIME = "timestamp";
    public String JSON_URL;
    public JSONObject lgres;
    private JSONArray vehicles;
    private JSONObject jsonObject;
    public JSONArray users = null;
    private String myJSONString;
    public static String name;
    String vechicleSelected;
    SupportMapFragment mapFragment;
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> adapter1;
    String vechiclemap;
    public int numb;
    ListView lv;
    float speedofVechicle;
    private String state,country,postalCode,city,address,vechicle,speed,idletime,datetime;
    String vechiName ;
    String addressAlt,cityAlt,stateAlt,countryAlt,postalcodeAlt;
    TextView text1,text2,text3,text4,text5;
    List<Address> addresses;
    /**
     * The lists from vehicleNameList to dateTimeList are parallel: index i in each describes the
     * same vehicle. extractJSON fills them, and the marker loop and onMarkerClick read them by
     * index.
     */
    ArrayList<String> vehicleNameList = new ArrayList<>();
    ArrayList<String> latitudeList = new ArrayList<String>();
    ArrayList<String> longitudeList = new ArrayList<String>();
    ArrayList<String> speedList = new ArrayList<String>();
    ArrayList<String> directionList = new ArrayList<String>();
    ArrayList<String> idleList = new ArrayList<String>();
    ArrayList<String> addressList = new ArrayList<>();
    ArrayList<String> dateTimeList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> latitudeValues = new ArrayList<String>();
    ArrayList<String> longitudeValues = new ArrayList<String>();
    ArrayList<String> directionStrings = new ArrayList<String>();
    ArrayList<String> speedStrings = new ArrayList<String>();
    ArrayList<String> idleDurationList = new ArrayList<String>();
    ArrayList<String> addressStrings = new ArrayList<String>();
    double latits,longits;
    /**
     * Markers are tracked only on the first pass (firstTime 0), and all tracked markers are
     * removed at the start of each extractJSON.
     */
    List<Marker> markers = new ArrayList<Marker>();
    /**
     * Most recently added marker; if it is non-null after the drawing loop, at least one vehicle
     * was placed, which gates building bounds and moving the camera.
     */
    Marker lastMarker;
    /**
     * Created once in onCreate and never reset, so bounds cover every position included since the
     * activity started.
     */
    LatLngBounds.Builder builder;
    LatLng latLng;
    CameraPosition cameraPosition;
    CameraUpdate cameraUpdate;
    LatLngBounds bounds;
    private SharedPreferences sharedpreferences;
    /**
     * firstTime stays 0 until the first extractJSON finishes, then becomes 1; it limits the
     * spinner, the camera move and marker tracking to the first pass.
     */
    int firstTime=0,num,number;
    private Thread workerThread = null;
    public static String[] names,latitudes,longitudes,speeds,directions,idle,addressj,datendtime;
    ArrayList<String> teamList = new ArrayList<>();
    TextView namevechi,startingtime,startlocation,endingtime,endlocation,daykms,speedviolation,stoppage,runningtime,averagespeed,stoppagetime;
    ArrayList<String> nameStrings = new ArrayList<String>();
    ArrayList<String> startTimes = new ArrayList<String>();
    ArrayList<String> startLocations = new ArrayList<String>();
    ArrayList<String> endTimes = new ArrayList<String>();
    ArrayList<String> endLocations = new ArrayList<String>();
    ArrayList<String> distanceKms = new ArrayList<String>();
    ArrayList<String> speedViolations = new ArrayList<String>();
    ArrayList<String> runningTimes = new ArrayList<String>();
    ArrayList<String> averageSpeedList = new ArrayList<String>();
    ArrayList<String> stoppageTimes = new ArrayList<String>();
    public static String runtime,strttime,strtloc,endtime,endloc,dkms,spdviol,averaspd,stopatime;
    LinearLayout layoutBelowMap;
    RelativeLayout layoutMap;
    String label,value,place,hour,min,day,area;
    Geocoder geocoder;
    String[] time ;
    Animation pushupin,pushdownin;
    ImageView down,image;
    SearchView sv;
    private ProgressBar spinner;
    LinearLayout scrollup;
    ProgressDialog dialog;
    /**
     * Runs the 30-second re-fetch on the UI thread; onDestroy removes its pending callbacks so
     * polling stops.
     */
    Handler handler = new Handler();
    /**
     * Latest GetJSON task, kept so onDestroy can cancel it.
     */
    AsyncTask<String,Void,String> fetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_nav);
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        text3=(TextView)findViewById(R.id.text3);
        text4=(TextView)findViewById(R.id.text4);
        text5=(TextView)findViewById(R.id.text5);
        spinner = (ProgressBar)findViewById(R.id.progressBar);
        pushupin=AnimationUtils.loadAnimation(this,R.anim.pushupin);
        pushdownin=AnimationUtils.loadAnimation(this,R.anim.pushdownin);
        layoutBelowMap=(LinearLayout) findViewById(R.id.layoutBelowMap);
        layoutMap=(RelativeLayout)findViewById(R.id.layoutMap);
        builder = new LatLngBounds.Builder();



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // pendingVehicle is static, so a value set before this activity starts is read here; null
        // selects the all-vehicles request, and any other value is appended as vehicle_id.
        vechiName=pendingVehicle;
        if(vechiName == null) {
            spinner.setVisibility(View.VISIBLE);
            JSON_URL = "http://tracker.example/api/employee/allvehicles?api_key=YOUR_API_KEY&username=fleetuser";
        }
        else {
            spinner.setVisibility(View.VISIBLE);
            JSON_URL = "http://tracker.example/api/employee/vehicle?api_key=YOUR_API_KEY&user_id=fleetuser&vehicle_id="+vechiName;
        }
        // Listeners are registered before the first fetch so markers drawn by extractJSON already
        // respond to taps.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        // Starts the fetch, parse and draw cycle, which extractJSON reschedules after each
        // successful parse.
        getJSON(JSON_URL);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a left map fetches no more
        fetch.cancel(true);
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Static so other screens can set it through any instance, as MenuItemsActivity and the drawer
     * do with a new MapsActivity(); it keeps its value until reassigned.
     */
    static String pendingVehicle;
    public void setPendingVehicle(String vechicle){
        pendingVehicle = vechicle;}
    /**
     * Each call runs a new task; the URL reaches doInBackground through execute as params[0].
     */
    private void getJSON(String url){
        class GetJSON extends AsyncTask<String,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner is shown only before the first load, so later 30-second refreshes
                // run without it.
                if(firstTime == 0){

                    spinner.setVisibility(View.VISIBLE);

                }
            }

            @Override

            protected String doInBackground(String... params) {
                // Reads the whole response line by line; any exception, including an HTTP error
                // status that makes getInputStream throw, returns null so onPostExecute shows the
                // error dialog.
                String uri = params[0];
                BufferedReader bufferedReader = null;
                try {
                    URL url = new URL(uri);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    StringBuilder sb = new StringBuilder();
                    bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String json;
                    while ((json = bufferedReader.readLine()) != null) {
                        sb.append(json + "\n");
                    }
                    // trim drops the newline appended after the last line.
                    return sb.toString().trim();
                } catch (Exception e) {
                    return null;

                }


            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the UI thread, so extractJSON can touch views and the map
                // directly.
                myJSONString = s;

                if(s == null){
                    error();
                }
                else{
                    extractJSON();
                }
            }
        }
        GetJSON gj = new GetJSON();
        fetch = gj.execute(url);
    }
    /**
     * Shown on a failed fetch or an unparseable response, and neither path schedules another
     * refresh, so polling ends there. Pressing OK opens MenuItemsActivity; the dialog is
     * cancelable, so dismissing it leaves the map open.
     */
    public void error(){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MapsActivity.this);
        dlgAlert.setTitle("Error:");
        dlgAlert.setMessage("Please check your Internet connection");
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MapsActivity.this, MenuItemsActivity.class);
                startActivity(intent);

            }
        });
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();

    }
    /**
     * Parses myJSONString as the all-vehicles shape first. Any JSONException there, whether from a
     * missing array key or a missing field, restarts parsing as the single-vehicle shape in the
     * catch block.
     */
    private void extractJSON(){
        try {
            jsonObject = new JSONObject(myJSONString);
            vehicles = jsonObject.getJSONArray(JSON_ARRAY);
            // Old markers and all parallel lists are cleared before refilling, so each refresh
            // replaces the data rather than appending to it.
            for(int i=0;i<markers.size();i++){

                markers.get(i).remove();

            }
            markers.clear();
            mMap.clear();
            vehicleNameList.clear();
            latitudeList.clear();
            longitudeList.clear();
            speedList.clear();
            directionList.clear();
            idleList.clear();
            addressList.clear();
            dateTimeList.clear();
            names=new String[vehicles.length()];
            latitudes=new String[vehicles.length()];
            longitudes=new String[vehicles.length()];
            speeds=new String[vehicles.length()];
            directions=new String[vehicles.length()];
            idle=new String [vehicles.length()];
            addressj = new String [vehicles.length()];
            datendtime = new String [vehicles.length()];
            for(int i=0;i<vehicles.length();i++){
                JSONObject jo = vehicles.getJSONObject(i);

                // Keeps only rows whose latitude is an optionally signed decimal such as "-12.97";
                // other rows are skipped and add nothing to the lists.
                if((jo.getString(KEY_LATITUDE)).matches("^-?[0-9]*\\.?[0-9]*$")) {

                    // The body runs once per accepted row: it writes the row into slot 0 of the
                    // arrays, then appends it to the lists, so each list grows by one per accepted
                    // vehicle.
                    for (int j = 0; j < 1; j++) {

                        names[j] = jo.getString(KEY_NAME);
                        latitudes[j] = jo.getString(KEY_LATITUDE);
                        longitudes[j] = jo.getString(KEY_LONGITUDE);
                        speeds[j] = jo.getString(KEY_SPEED);
                        directions[j] = jo.getString(KEY_DIRECTION);
                        idle[j] = jo.getString(KEY_IDLE);
                        addressj[j] = jo.getString(KEY_ADDRESS);
                        datendtime[j] = jo.getString(KEY_TIME);

                        // number is the array length, which counts every row, including rows the
                        // latitude check skipped.
                        number = names.length;

                        vehicleNameList.add(names[j]);
                        latitudeList.add(latitudes[j]);
                        longitudeList.add(longitudes[j]);
                        speedList.add(speeds[j]);
                        directionList.add(directions[j]);
                        idleList.add(idle[j]);
                        addressList.add(addressj[j]);
                        dateTimeList.add(datendtime[j]);


                    }
                }            }
        } catch (JSONException e) {
            try {
                jsonObject = new JSONObject(myJSONString);
                // Single-vehicle shape: the same fields sit under JSON_ARRAY_SINGLE, and the
                // displayed name comes from "id".
                vehicles = jsonObject.getJSONArray(JSON_ARRAY_SINGLE);
                for (int i = 0; i < markers.size(); i++) {

                    markers.get(i).remove();

                }
                markers.clear();
                mMap.clear();
                vehicleNameList.clear();
                latitudeList.clear();
                longitudeList.clear();
                speedList.clear();
                directionList.clear();
                idleList.clear();
                addressList.clear();
                dateTimeList.clear();
                names=new String[vehicles.length()];
                latitudes=new String[vehicles.length()];
                longitudes=new String[vehicles.length()];
                speeds=new String[vehicles.length()];
                directions=new String[vehicles.length()];
                idle=new String[vehicles.length()];
                addressj = new String [vehicles.length()];
                datendtime = new String [vehicles.length()];{
                for(int i=0;i<vehicles.length();i++) {
                    JSONObject jo = vehicles.getJSONObject(i);

                    if ((jo.getString(KEY_LATITUDE)).matches("^-?[0-9]*\\.?[0-9]*$")) {


                        names[i] = jo.getString("id");
                        latitudes[i] = jo.getString(KEY_LATITUDE);
                        longitudes[i] = jo.getString(KEY_LONGITUDE);
                        speeds[i] = jo.getString(KEY_SPEED);
                        directions[i]=jo.getString(KEY_DIRECTION);
                        idle[i] = jo.getString(KEY_IDLE);
                        addressj[i] = jo.getString(KEY_ADDRESS);
                        datendtime[i] = jo.getString(KEY_TIME);

                        number = names.length;


                        vehicleNameList.add(names[i]);
                        latitudeList.add(latitudes[i]);
                        longitudeList.add(longitudes[i]);
                        speedList.add(speeds[i]);
                        directionList.add(directions[i]);
                        idleList.add(idle[i]);
                        addressList.add(addressj[i]);
                        dateTimeList.add(datendtime[i]);


                    }
                }
                }



            }
            catch (Exception e2){
                // Neither shape parsed, so show the error and return before drawing or scheduling
                // the next refresh.
                error();
                return;
            }
        }
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        if(lastMarker!=null) {
            lastMarker.remove();
        }
        // Each index parses latitude, longitude, speed and direction; a parse or index failure is
        // caught per iteration, so one bad row loses only its own marker.
        for(int i = 0; i<number; i++) {
            try {
                double lati = Double.parseDouble(latitudeList.get(i));
                double lon = Double.parseDouble(longitudeList.get(i));
                 latLng = new LatLng(lati, lon);

                speedofVechicle = Float.parseFloat(speedList.get(i));
                // Icon by speed: exactly 0 gives ylnew, above 0 up to 40 gives grnnew, above 40 up
                // to 60 gives blnew and above 60 gives rdnew. Anything else, such as a negative
                // value or NaN, gives bcnew; for example, speed 45 gets blnew. Every marker is
                // centred on its point and rotated by the direction value.
                if (speedofVechicle == 0) {


                    lastMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(vehicleNameList.get(i)).anchor(0.5f, 0.5f).rotation(Float.parseFloat(directionList.get(i))));
                    lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ylnew));
                } else if (speedofVechicle > 0 && speedofVechicle <= 40) {


                    lastMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(vehicleNameList.get(i)).anchor(0.5f, 0.5f).rotation(Float.parseFloat(directionList.get(i))));
                    lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.grnnew));



                } else if (speedofVechicle > 40 && speedofVechicle <= 60) {

                    lastMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(vehicleNameList.get(i)).anchor(0.5f, 0.5f).rotation(Float.parseFloat(directionList.get(i))));
                    lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.blnew));



                } else if (speedofVechicle > 60) {

                    lastMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(vehicleNameList.get(i)).anchor(0.5f, 0.5f).rotation(Float.parseFloat(directionList.get(i))));
                    lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.rdnew));



                }
                else {

                    lastMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(vehicleNameList.get(i)).anchor(0.5f, 0.5f).rotation(Float.parseFloat(directionList.get(i))));
                    lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bcnew));

                }
                // Every drawn position widens builder, which sets the camera centre for the
                // all-vehicles view.
                builder.include(lastMarker.getPosition());
                if(firstTime == 0) {
                    markers.add(lastMarker);

                }

            } catch (Exception ex) {

            }

        }
        spinner.setVisibility(View.INVISIBLE);
        // LatLngBounds.Builder.build throws when no point was included, so bounds are built only
        // once a marker exists, and only for the all-vehicles view.
        if(vechiName == null && lastMarker != null){
            bounds = builder.build();}


        // The camera moves only on the first pass, so later refreshes keep the user's pan and
        // zoom. A single vehicle centres on the last parsed position at zoom 11; all vehicles
        // centre on the bounds at zoom 4.
        if(firstTime == 0 && lastMarker != null) {
            if(vechiName!=null)
            { cameraPosition = new        // setting camera positon for single vehicle
                    CameraPosition.Builder().target(latLng)
                    .zoom(11)
                    .build();
            }
            else {cameraPosition = new
                    CameraPosition.Builder().target(bounds.getCenter())
                    .zoom(4)
                    .build();}
            cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.animateCamera(cameraUpdate);
        }


        // Marks the first pass done and schedules the next fetch 30 seconds later through handler;
        // this repeats until onDestroy removes the callbacks.
        firstTime = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getJSON(JSON_URL);
            }
        }, 30000);
    }
    /**
     * Matches the marker title to a vehicle name after removing whitespace from both, so "AB 12"
     * matches "AB12"; if several names match, the last match fills the panel.
     */
    @Override

    public boolean onMarkerClick(final Marker marker){
        Integer.parseInt(marker.getId().replaceAll("[^0-9]", ""));
        String title = marker.getTitle();
        // remove all spaces from markers title string
        title = title.replaceAll("\\s","");


        for(int j=0;j<vehicleNameList.size();j++) {
            String nm= vehicleNameList.get(j);
            // remove all spaces from the vehicle name
            nm =nm.replace(" ","");
            if(title.equals(nm)) {
                idletime = idleList.get(j);
                datetime = dateTimeList.get(j);
                // The idle value must split on ':' into at least three parts; for example,
                // "2:05:30" is shown as "2 days, 05 hours, 30 minutes".
                time = idletime.split(":");
                day=time[0];
                hour=time[1];
                min=time[2];
                speed = speedList.get(j);
                address = addressList.get(j);

            }

        }
        vechicle=title;

        try {
            latits=marker.getPosition().latitude;
            longits=marker.getPosition().longitude;

            addressAlt=address;
            cityAlt=city;
            stateAlt=state;
            countryAlt=country;
            postalcodeAlt=postalCode;
        }
        catch (Exception ex) {
            text1.setText(vechicle);
            text2.setText(speed);
            text3.setText(addressAlt);
        }
        // If no name matched, these fields keep the values from the previous tap, or null before
        // any match.
        text1.setText(vechicle);
        text2.setText(speed);
        text3.setText(address);
        text4.setText(day+" days, "+hour+" hours, "+min+" minutes");
        text5.setText(datetime);
        // The panel is made visible and slid in; onMapClick reverses this.
        layoutBelowMap.setVisibility(View.VISIBLE);
        layoutBelowMap.startAnimation(pushupin);
        text1.startAnimation(pushupin);
        text2.startAnimation(pushupin);
        text3.startAnimation(pushupin);
        text4.startAnimation(pushupin);
        text5.startAnimation(pushupin);
        // Returning false lets the map also run its default marker handling, which shows the title
        // info window and centres on the marker.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The panel animates out only when it is visible, so repeated map taps do nothing.
        if(layoutBelowMap.getVisibility()==View.VISIBLE) {
            layoutBelowMap.startAnimation(pushdownin);
            layoutBelowMap.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Clearing the static pendingVehicle first makes the new MapsActivity load all vehicles.
        if (id == R.id.nav_gallery) {
            new MapsActivity().setPendingVehicle(null);
            Intent maps=new Intent(this, MapsActivity.class);
            startActivity(maps);

        } else if (id == R.id.nav_slideshow) {
            Intent genral=new Intent(this, ServiceNavActivity.class);
            startActivity(genral);
        } else if (id == R.id.nav_manage) {

            // Sets isFirstRun to true in the PREFERENCE store, using commit so the value is
            // written synchronously, before opening LoginActivity.
            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isFirstRun", true);
            editor.commit();
            Intent exit = new Intent(this, LoginActivity.class);
            startActivity(exit);

        }
        // The drawer closes after every item, including unmatched ones, and returning true marks
        // the selection as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }


}
