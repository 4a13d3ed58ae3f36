// Stand-in for Google Maps' GoogleMap: the real map is drawn by the Google Play services app, which
// does not run here. It keeps the camera and the listeners and numbers the markers; it draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private int markerCount;
    private CameraPosition cameraPosition;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker("m" + markerCount++, options);
    }

    /** Nothing is drawn, so there is nothing to take off the screen. */
    public void clear() {
    }

    /**
     * Jumps to the position at once, where Google Maps animates over time.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    /**
     * Null until animateCamera, unlike Google Maps, which always reports a camera.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** What a finger on a marker does: the marker's listener gets it. */
    public boolean tap(Marker marker) {
        return onMarkerClickListener.onMarkerClick(marker);
    }

    /** What a finger on the map beside the markers does. */
    public void tap(LatLng point) {
        onMapClickListener.onMapClick(point);
    }
}
