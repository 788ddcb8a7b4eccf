package app.location.fix.callback;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

/**
 * Receives the result of LocationFixer.fetchLastKnownLocation; lastKnownLocation is null when no
 * location is known.
 */
public interface LocationCallback {
    void onPermissionDenied();

    void onLocationResult(MediaItem currentMediaItem, LatLng lastKnownLocation);

    void onError(Exception e);
}
