/*
 * Fills in a missing position for a media item. fixItemLocation first asks for the device's last
 * known location through findItemAndFetchLocation and fetchLastKnownLocation, whose result reaches
 * a LocationFixCallback. If that setup throws, it goes straight to findSuggestedLocation, which
 * borrows the position of the first tagged item at or after the item's index in LoadedMediaStore's
 * list. Both lookups match by exact name, take the first match and build an item from filePath
 * when no name matches. Both paths end in saveLocation, which writes through MediaItemWriter and
 * posts a LoadingStateEvent.
 */
package app.location.fix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import main.photos.core.MediaActivityBase;
import app.photos.core.data.store.LoadedMediaStore;
import app.photos.core.data.edit.MediaItemWriter;
import main.photos.core.events.loading.LoadingStateEvent;

import app.location.fix.callback.LocationCallback;
import app.location.fix.callback.SuggestedLocationCallback;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class LocationFixer {

    /**
     * These mark where saved coordinates came from: ORIGIN_CURRENT for the device's own location,
     * ORIGIN_INHERITED for a position borrowed from another item.
     */
    public static final int ORIGIN_CURRENT = 0;
    public static final int ORIGIN_INHERITED = 1;

    public static void saveLocation(Context context, MediaItem currentMediaItem, LatLng position, int origin) {

        Log.d("LEVLOG", String.format("Fixing MediaItem %s: %s", currentMediaItem, position));

        // Any exception from writing or posting the event is reported, not rethrown. The event is
        // posted only while an activity is current.
        try {
            // The write comes first, so a failing write throws past the event post and no loading
            // event is sent.
            MediaItemWriter.writeLocation(context, currentMediaItem, position);

            // The event is posted from the UI thread of the current activity; with no current
            // activity the location is still written but no event is posted.
            if (MediaActivityBase.current != null) MediaActivityBase.current.runOnUiThread(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new LoadingStateEvent(false, false, false, false, false, true));
                }
            });

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public static void fetchLastKnownLocation(Context context, MediaItem currentMediaItem, LocationCallback callback) {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);

        try {
            // Either fine or coarse permission is enough; onPermissionDenied is called only when
            // both are missing.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("NewItemsHelper", "Permission denied!");
                callback.onPermissionDenied();
            } else {
                // The request is asynchronous, so the callback runs later from the success
                // listener. A null Location from the provider becomes a null LatLng, which
                // callbacks treat as an unknown position.
                locationClient.getLastLocation().addOnSuccessListener(location -> {
                    Log.d("NewItemsHelper", String.format("Last known location: %s", location));
                    callback.onLocationResult(currentMediaItem, location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null);
                });

            }
        } catch (ClassCastException e) {
            // Only ClassCastException is routed to onError; other exceptions propagate to the
            // caller.
            callback.onError(e);
        }
    }

    public static void fixItemLocation(Context context, MediaItem item, String filePath) {
        try {
            // The callback keeps item and filePath so it can fall back to a suggested location
            // later. Any exception thrown while resolving the item or starting the request is
            // handled by the catch below.
            LocationFixer.findItemAndFetchLocation(context, item.getName(), filePath, new LocationFixCallback(context, filePath, item));
        } catch (Exception e) {
            try {
                LocationFixer.findSuggestedLocation(context, item.getName(), filePath, (currentMediaItem, locationSource, suggestedLocationResult) -> {
                    if (suggestedLocationResult != null) {
                        LocationFixer.saveLocation(context, currentMediaItem, suggestedLocationResult, LocationFixer.ORIGIN_INHERITED);
                    }
                });
            } catch (Exception e2) {
                // If the fallback also throws, the error is reported and the item stays untagged.
                MyApplication.reportError(e2);
            }
        }
    }

    public static void findItemAndFetchLocation(Context context, String itemName, String filePath, LocationCallback callback) throws Exception {
        Log.d("LEVLOG", "Getting last known position...");

        // Null means the name was not found in the loaded list.
        Integer idx = null;
        CopyOnWriteArrayList<MediaItem> items = LoadedMediaStore.instance.getItems();

        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);

            if (item.getName().equals(itemName)) {
                Log.d("LEVLOG", String.format("Item found in list at index %s", i));
                idx = i;
                break;
            }
        }

        // An item missing from the list is rebuilt from its file path, so the fetch still has an
        // item to hand to the callback.
        MediaItem currentMediaItem = idx != null ? items.get(idx) : MediaItem.fromUri(context, Uri.fromFile(new File(filePath)));
        LocationFixer.fetchLastKnownLocation(context, currentMediaItem, callback);
    }

    public static void findSuggestedLocation(Context context, String itemName, String filePath, SuggestedLocationCallback callback) throws Exception {
        Log.d("LEVLOG", String.format("Getting suggested location for media item with name %s...", itemName));

        Integer idx = null;
        CopyOnWriteArrayList<MediaItem> items = LoadedMediaStore.instance.getItems();

        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);

            if (item.getName().equals(itemName)) {
                Log.d("LEVLOG", String.format("Item found in list at index %s", i));
                idx = i;
                break;
            }
        }

        MediaItem currentMediaItem = idx != null ? items.get(idx) : MediaItem.fromUri(context, Uri.fromFile(new File(filePath)));
        // The scan starts at the item's own index, or at 0 when the item is not in the list.
        // Example: the item is at index 3, items 3 and 4 have no position and item 5 does; the
        // loop checks 3, 4, then 5 and suggests item 5's position. Because index 3 itself is
        // checked, an item that already has a position would get its own.
        int position = idx != null ? idx : 0;

        Log.d("LEVLOG", String.format("Looping over list beginning with index %s and trying to get position from previous items...", position));
        while (position < items.size()) {
            MediaItem item = items.get(position);
            LatLng suggestedLocation = item.getPosition();

            if (suggestedLocation != null) {
                Log.d("LEVLOG", String.format("Found next tagged item at index %s", position));
                Log.d("LEVLOG", String.format("Location: %s", suggestedLocation));
                // The callback receives the item to fix, the item the position was taken from, and
                // that position; return stops at the first match.
                callback.onSuggestedLocation(currentMediaItem, item, suggestedLocation);
                return;
            }

            position++;
        }

        // When no later item has a position, the callback is never called and nothing is saved.
        Log.d("LEVLOG", "No photo with position found...");
    }

}
