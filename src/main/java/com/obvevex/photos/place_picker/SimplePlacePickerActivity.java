/*
 * Shows a map where the user places a marker, then returns that marker's coordinates to the
 * caller. createIntent can add a start position as extras. onCreate reads those extras and asks
 * the map fragment for its map. onMapReady draws the start marker and sets the tap handlers. A map
 * tap replaces any marker with one at the tapped point. Tapping a marker returns RESULT_OK with
 * selected_latitude and selected_longitude extras and finishes, and parseSelectedLocation reads
 * those extras back.
 */
package com.obvevex.photos.place_picker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvevex.photo_map_for_google_photos.R;

public class SimplePlacePickerActivity extends app.photos.core.ui.BaseActivity implements OnMapReadyCallback {

    /**
     * Null means no start position. onCreate sets both fields together from the extras.
     */
    public Double initLatitude = null;
    public Double initLongitude = null;
    public GoogleMap map;

    /**
     * With a null initLocation no extras are added, and the picker opens with no start marker.
     */
    public static Intent createIntent(Activity activity, LatLng initLocation) {
        Intent intent = new Intent(activity, SimplePlacePickerActivity.class);
        if (initLocation != null) {
            intent.putExtra("init_latitude", initLocation.latitude);
            intent.putExtra("init_longitude", initLocation.longitude);
        }
        return intent;
    }

    public static LatLng parseSelectedLocation(Intent intent) {
        // The -1 defaults never reach the caller: a LatLng is built only when both extras exist,
        // otherwise null is returned.
        double lat = intent.getDoubleExtra("selected_latitude", -1);
        double lon = intent.getDoubleExtra("selected_longitude", -1);
        if (intent.hasExtra("selected_latitude") && intent.hasExtra("selected_longitude")) {
            return new LatLng(lat, lon);
        } else {
            return null;
        }
    }

    @Override
    public void onMapReady(GoogleMap readyMap) {
        map = readyMap;

        // The my-location layer is shown only if fine location permission is already granted; it
        // is not requested here.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Centres the camera on the start marker at zoom level 15.
        if (initLatitude != null && initLongitude != null) {
            LatLng initLatLng = new LatLng(initLatitude, initLongitude);
            MarkerOptions initMarker = new MarkerOptions();
            initMarker.position(initLatLng);
            map.addMarker(initMarker);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, 15));
        }
        // tapping the map replaces the marker with one at the tapped position
        map.setOnMapClickListener(latLng -> {
            // Clearing also removes the start marker, so at most one marker remains after a tap.
            map.clear();
            MarkerOptions tappedMarker = new MarkerOptions();
            tappedMarker.position(latLng);
            map.addMarker(tappedMarker);
        });

        // tapping a marker returns its position as the selected location
        map.setOnMarkerClickListener(marker -> {

            Intent intent = new Intent();
            intent.putExtra("selected_latitude", marker.getPosition().latitude);
            intent.putExtra("selected_longitude", marker.getPosition().longitude);
            setResult(Activity.RESULT_OK, intent);
            finish();
            // Returning true consumes the click, so the map's default marker handling does not
            // run.
            return true;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme("main");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_place_picker);

        Bundle extras = getIntent().getExtras();
        // getDouble returns 0.0 for an absent key, so any non-null extras bundle sets both fields
        // to non-null values.
        if (extras != null) {

            initLatitude = extras.getDouble("init_latitude");
            initLongitude = extras.getDouble("init_longitude");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // When the map is ready, the fragment calls back into this activity's onMapReady(GoogleMap).
        mapFragment.getMapAsync(this);
    }
}
