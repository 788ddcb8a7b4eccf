// Stand-in for the maps library's LatLng value: a latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double a; // latitude
    public final double b; // longitude

    public LatLng(double lat, double lng) {
        this.a = lat;
        this.b = lng;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(a, other.a) == 0 && Double.compare(b, other.b) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(a) + Double.hashCode(b);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + a + "," + b + ")";
    }
}
