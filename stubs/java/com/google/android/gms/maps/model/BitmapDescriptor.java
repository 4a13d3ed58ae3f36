// Stand-in for Google Maps' BitmapDescriptor (see GoogleMap): a marker's icon, by drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
