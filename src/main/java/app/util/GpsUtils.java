package app.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

    /**
     * Whether GPS is on; null when the device has no GPS.
     */
    public static Boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return null;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
