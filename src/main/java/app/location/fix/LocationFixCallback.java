/*
 * Reacts to the outcome of a last-known-location lookup for one media item. A device location,
 * when present, is written to the item with ORIGIN_CURRENT. When permission is missing or no
 * location is known, it falls back to LocationFixer.findSuggestedLocation and writes the borrowed
 * position with ORIGIN_INHERITED. The context, path and item are fixed at construction. Errors are
 * only printed.
 */
package app.location.fix;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import app.location.fix.callback.LocationCallback;

public final class LocationFixCallback implements LocationCallback {
    public final Context context;
    public final String filePath;
    public final MediaItem item;

    public LocationFixCallback(Context context, String filePath, MediaItem item) {
        this.context = context;
        this.filePath = filePath;
        this.item = item;
    }

    @Override
    public void onPermissionDenied() {
        try {
            // No item is passed in here, so the lookup uses the name of the item given at
            // construction; the lambda's first argument is the item the lookup resolved (store
            // entry or one built from filePath), and that is the one written.
            LocationFixer.findSuggestedLocation(context, item.getName(), filePath, (currentMediaItem, locationSource, suggestedLocationResult) -> {
                if (suggestedLocationResult != null) {
                    LocationFixer.saveLocation(context, currentMediaItem, suggestedLocationResult, LocationFixer.ORIGIN_INHERITED);
                }
            });
        } catch (Exception e) {
            // A lookup failure is only printed, so the item keeps no position.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationResult(MediaItem currentMediaItem, LatLng lastKnownLocation) {

        // A known device location wins over any suggestion; the suggested-location search runs
        // only when it is null.
        if (lastKnownLocation != null) {
            LocationFixer.saveLocation(context, currentMediaItem, lastKnownLocation, LocationFixer.ORIGIN_CURRENT);
        } else {
            try {
                // Here the name comes from the item handed back by the fetch rather than the
                // constructor's item, while filePath still comes from the constructor.
                LocationFixer.findSuggestedLocation(context, currentMediaItem.getName(), filePath, (requestItem, locationSource, suggestedLocationResult) -> {
                    if (suggestedLocationResult != null) {
                        LocationFixer.saveLocation(context, requestItem, suggestedLocationResult, LocationFixer.ORIGIN_INHERITED);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are printed only and nothing is written.
        e.printStackTrace();

    }
}
