// Stand-in for the play-services fused location client: the freshest last known location from LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    public final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location freshest = null;
        try {
            // Takes the newest fix over every LocationManager provider, ignoring accuracy, and
            // returns an already completed task; play-services fuses sources and may complete
            // later.
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (freshest == null || location.getTime() > freshest.getTime())) {
                    freshest = location;
                }
            }
        } catch (SecurityException e) {
            freshest = null;
        }
        return new Task<>(freshest, null);
    }
}
