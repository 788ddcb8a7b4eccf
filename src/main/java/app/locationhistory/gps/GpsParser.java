/*
 * Pulls a latitude and longitude from free text, taking the comma-separated pair after "GPS:" up
 * to the next ';'; null text, a missing marker or any parse failure gives null.
 */
package app.locationhistory.gps;

import com.google.android.gms.maps.model.LatLng;

public class GpsParser {

    /**
     * Reads "lat,lng" between "GPS:" and the next ';' of the description
     */
    public static LatLng parseGps(final String description) {
        if (description == null)
            return null;

        if (description.contains("GPS:")) {
            try {
                int startIndex = description.indexOf("GPS:") + 4;

                // For "a GPS:12.5,-3.25;b" the pair is "12.5,-3.25". With no ';' after the marker,
                // the end index falls before the start, the substring throws, and null is
                // returned.
                final String gpsCoordinateText = description.substring(startIndex, description.substring(startIndex).indexOf(";") + startIndex);
                final String[] gpsCoordinate   = gpsCoordinateText.split(",");

                final double latitude  = Double.parseDouble(gpsCoordinate[0]);
                final double longitude = Double.parseDouble(gpsCoordinate[1]);

                return new LatLng(latitude, longitude);
            }catch (Exception e){
                e.printStackTrace();

                return null;
            }
        } else {
            return null;
        }
    }
}
