// Stand-in for the maps library's map object: keeps markers, camera and listeners; the fragment's view draws them.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    public LatLng target = new LatLng(0, 0);
    public float zoom = 2;
    public boolean myLocationEnabled;
    public OnMapClickListener mapClickListener;
    public OnMarkerClickListener markerClickListener;
    public View view; // set by the fragment once its view exists

    /**
     * Only stores the flag, without the location-permission check that makes the maps library
     * throw SecurityException, and the fragment's view draws no location dot for it.
     */
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.position, options.title);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        invalidate();
    }

    public void clear() {
        markers.clear();
        invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void invalidate() {
        if (view != null) view.postInvalidate();
    }
}
