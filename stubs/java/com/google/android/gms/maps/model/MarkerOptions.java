// Stand-in for Google Maps' MarkerOptions (see GoogleMap). The anchor only places the drawn icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    float rotation;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Ignores u and v in this stub, unlike Google Maps, which stores them as the icon's anchor.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }
}
