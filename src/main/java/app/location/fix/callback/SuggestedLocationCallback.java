package app.location.fix.callback;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

/**
 * Receives the position suggested for currentMediaItem, taken from item.
 */
public interface SuggestedLocationCallback {
    void onSuggestedLocation(MediaItem currentMediaItem, MediaItem item, LatLng suggestedLocation);
}
