// Stand-in for the play-services fused location client: the freshest last known location from LocationManager.
package d.j.a.a.g;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import d.j.a.a.j.c_2;

public class b_2 {
    public final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    public c_2<Location> i() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location freshest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (freshest == null || location.getTime() > freshest.getTime())) {
                    freshest = location;
                }
            }
        } catch (SecurityException e) {
            freshest = null;
        }
        return new c_2<>(freshest, null);
    }
}
