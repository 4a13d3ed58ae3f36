/*
 * Binds one row per vehicle to a RecyclerView, reading every value straight from
 * ServiceNavActivity's static parallel arrays rather than from the list it is given. In full mode
 * each row uses its own adapter position as the array index. In filtered mode every row uses the
 * single index passed in. The static passposition is how the activity's click handler learns which
 * array entry a tapped row belongs to, so both constructors reset it.
 */
package com.cyvatro.AHQ;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    private ArrayList<String> beanList;
    private List<String> filteredList;
    int matchIndex;
    private Context context;
    private String address;
    private double latitude;
    private double longitude;
    private Geocoder geocoder;
    List<Address> addresses;
    float speedofVechicle;
    String[] time;
    String day, hour, min,idletime,dateTime,currentDateTimeString;
    // position of the selected vehicle in the full list, 0 when the list is unfiltered
    static int passposition;


    /**
     * Full-list mode: matchIndex -1 makes each row read its own position, and passposition 0 tells the
     * click handler to use the clicked position directly.
     */
    public RecyclerAdapter(ArrayList<String> beanList) {
        matchIndex = -1;
        this.beanList = beanList;
        passposition = 0;

    }

    /**
     * Filtered mode: position is the match's index in the full arrays, so every row reads that
     * entry and a click maps back to it. A match at index 0 leaves passposition 0, which still
     * lands on the right entry because the only row in the list is also position 0.
     */
    public RecyclerAdapter(List<String> filteredList, int position) {
        this.filteredList = filteredList;
        matchIndex = position;
        passposition = position;
    }

    @Override
    public RecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.data_items_recycler_service, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerAdapter.MyViewHolder holder, int position) {

        // matchIndex -1 marks full mode, so the row's own position indexes the arrays.
        int listPosition = (matchIndex != -1) ? matchIndex : position;
        holder.name.setText("VechicleNo. " + ServiceNavActivity.names[listPosition]);
        idletime= ServiceNavActivity.idle[listPosition];
        dateTime=ServiceNavActivity.datendtime[listPosition];
        // The idle value needs at least three colon-separated fields, read as days, hours and
        // minutes: "2:05:30" shows "2 days, 05 hours, 30 minutes". Fewer fields throw here, before
        // the try below.
        time = idletime.split(":");
        day = time[0];
        hour = time[1];
        min = time[2];
        holder.route.setText(day + " days, " + hour + " hours, " + min + " minutes");
        holder.speed.setText(ServiceNavActivity.speeds[listPosition]);
        holder.datenTime.setText(dateTime);

        try {

            speedofVechicle = Float.parseFloat(ServiceNavActivity.speeds[listPosition]);
            // Colour bands: exactly 0 is yellow, above 0 up to 40 green, above 40 up to 60 blue,
            // above 60 red; 45, for example, gives blue. Only a negative or NaN speed reaches
            // black.
            if (speedofVechicle == 0) {
                holder.rowLayout.setBackgroundColor(Color.YELLOW);
            } else if (speedofVechicle > 0 && speedofVechicle <= 40) {
                holder.rowLayout.setBackgroundColor(Color.GREEN);

            } else if (speedofVechicle > 40 && speedofVechicle <= 60) {
                holder.rowLayout.setBackgroundColor(Color.BLUE);

            } else if (speedofVechicle > 60) {
                holder.rowLayout.setBackgroundColor(Color.RED);

            } else {
                holder.rowLayout.setBackgroundColor(Color.BLACK);

            }
            // A speed, latitude or longitude that fails to parse jumps to the catch, so the row
            // shows "No GPS Signal" instead of the address. A bad speed also means no background
            // colour is set in this binding.
            latitude = Double.parseDouble(ServiceNavActivity.latitudes[listPosition]);
            longitude = Double.parseDouble(ServiceNavActivity.longitudes[listPosition]);
            address=ServiceNavActivity.addressj[listPosition];
            holder.direction.setText(address);

        } catch (Exception e) {
            holder.direction.setText("No GPS Signal");
        }

    }


    @Override
    public int getItemCount() {
        // Full mode counts rows by the directions array, which extractJSON sizes to the vehicle
        // count. Filtered mode counts the filtered names, which the search handler keeps to zero
        // or one.
        if (filteredList != null) {
            return filteredList.size();
        } else {
            return ServiceNavActivity.directions.length;
        }
    }

    /**
     * Looks up the row's views once, so binding does not search the layout each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView route;
        public TextView speed;
        public TextView latitude;
        public TextView longitude;
        public TextView direction;
        public TextView datenTime;
        RelativeLayout rowLayout;
        public ImageView mapimage;

        public MyViewHolder(View view) {
            super(view);
            rowLayout = (RelativeLayout) view.findViewById(R.id.vehead);
            datenTime = (TextView) view.findViewById(R.id.dateTime);
            name = (TextView) view.findViewById(R.id.name);
            route = (TextView) view.findViewById(R.id.route);
            speed = (TextView) view.findViewById(R.id.speed);
            direction = (TextView) view.findViewById(R.id.direction);
            mapimage = (ImageView) view.findViewById(R.id.mapimage);
        }


    }

}
