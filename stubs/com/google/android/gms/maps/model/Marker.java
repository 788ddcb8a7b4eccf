// Stand-in for the maps library's marker: position and title.
package com.google.android.gms.maps.model;

public class Marker {
    public final LatLng position;
    public String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
