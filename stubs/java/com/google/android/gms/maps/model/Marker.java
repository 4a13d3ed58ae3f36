// Stand-in for Google Maps' Marker (see GoogleMap): keeps what the map would draw of it.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    /**
     * Fixed at creation, whereas Google Maps' Marker can be moved with setPosition.
     */
    private final LatLng position;
    private final String title;
    private final float rotation;
    private BitmapDescriptor icon;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        position = options.position;
        title = options.title;
        rotation = options.rotation;
    }

    /** Nothing is drawn, so there is nothing to take off the screen. */
    public void remove() {
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getRotation() {
        return rotation;
    }
}
