// Stand-in for Google Maps' SupportMapFragment, whose map the Google Play services app draws; that
// app does not run here. Its view is an empty placeholder, and getMap() gives its one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /**
     * Never null; Google Maps' getMap returns null until its map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
