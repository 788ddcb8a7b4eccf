/*
 * Appends the device's last known location, with the current time, to a location history and saves
 * it under cacheKey through LocationHistoryCache. Each callback method calls callback.a() once,
 * whether permission was denied, a location was or was not found, or an error occurred.
 */
package app.newitems.watch;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.new_items.receiver.LocationTrackingWorker;

import app.locationhistory.io.LocationHistoryCache;
import app.location.fix.callback.LocationCallback;
import app.util.DateUtils;
import d.p.a.a.a_2;

import java.util.Calendar;

public class LocationSaveCallback implements LocationCallback {
    public final LocationTrackingWorker worker;
    public final LocationHistoryDataLists lists;
    public final String cacheKey;
    public final a_2 callback;

    public LocationSaveCallback(LocationTrackingWorker worker, LocationHistoryDataLists lists, String cacheKey, a_2 callback) {
        this.worker = worker;
        this.lists = lists;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onPermissionDenied() {
        Log.d("LocationTrackingWorker", "Permission denied");
        // callback.a() is called even when permission is denied, so no call on this object ends
        // without it.
        callback.a();
    }

    @Override
    public void onLocationResult(MediaItem currentMediaItem, LatLng lastKnownLocation) {

        if (lastKnownLocation != null) {
            try {
                Log.d("LocationTrackingWorker", String.format("Position: %s", lastKnownLocation));
                Calendar now = DateUtils.now();
                // The timestamp and location lists are appended in step, so the entries at the
                // same index belong together.
                lists.timestampSortedList.add(now.getTimeInMillis());
                // Longitude comes first. Example: latitude 48.1 and longitude 11.5 are stored as
                // "11.5 48.1".
                lists.locationSortedList.add(String.format("%s %s", lastKnownLocation.longitude, lastKnownLocation.latitude));

                Log.d("LocationTrackingWorker", "Saving modified cache");
                // A failed save is caught and printed, but both in-memory lists already hold the
                // new entry.
                LocationHistoryCache.save(cacheKey, lists);
                Log.d("LocationTrackingWorker", "Done");
            } catch (Exception e) {
                Log.d("LocationTrackingWorker", "Error:");
                e.printStackTrace();
            }
        } else {
            Log.d("LocationTrackingWorker", "Unknown position");
        }

        // callback.a() runs after both branches and outside the try, so it runs even when saving
        // fails.
        callback.a();
    }

    @Override
    public void onError(Exception e) {
        Log.d("LocationTrackingWorker", "Error:");
        e.printStackTrace();
        // As in the other paths, callback.a() follows the error.
        callback.a();
    }
}
