package app.loader.cache;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;

import main.photos.core.settings.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * State carries over between calls, so items must be passed one at a time, in list order, to a
 * single helper per load.
 */
public class EstimatedLocationHelper
{
    // constants
    private static final String TAG = "EstimatedLocationHelper";

    public LocationHistoryDataLists locationHistory;
    /**
     * Set only from items with their own position; estimated positions never become the anchor.
     */
    public MediaItem anchorItem = null;
    /**
     * New entries go to index 0, so the fill-in loop starts with the item queued most recently,
     * next to the new anchor.
     */
    public ArrayList<MediaItem> pendingItems = new ArrayList<>();
    public boolean estimatedLocationEnabled;


    public EstimatedLocationHelper(LocationHistoryDataLists locationHistoryDataLists) {
        // The cast expects a Boolean preference. It is read once, so a changed setting only
        // affects helpers created afterwards.
        estimatedLocationEnabled = (boolean) PreferenceUtils.get(MyApplication.getInstance(),"pref_map_estimated_location");
        this.locationHistory = locationHistoryDataLists;
    }

    /**
     * Estimates the position of a media item that has none, from the last item with a position
     * taken less than 3 hours apart. Items that still have no position are kept until the next item
     * with a position arrives and are then filled in from it, one after another.
     * If location history is given, it is used for items that still have no position.
     * @param currentItem the item to locate
     */
    public void estimatePosition(final MediaItem currentItem) {
        LatLng myLatLng = currentItem.getPosition();
        // With estimation off, the location history lookup below still runs.
        if (estimatedLocationEnabled) {
            try {
                if (myLatLng == null) {

                    if (currentItem.getDateTaken() != null && anchorItem != null && anchorItem.getDateTaken() != null
                            && anchorItem.getPosition() != null) {

                        final long maxEstimationSeconds = 60*60*3; // restrict estimation to up to this limit (i.e. max 3 hours)

                        // Use the position of the last item with a known position
                        long seconds = Math.abs((currentItem.getDateTaken().getTimeInMillis() - anchorItem.getDateTaken().getTimeInMillis()) / 1000);
                        // Strictly less: exactly 3 hours (10800 s) is not used, while 2h59m (10740
                        // s) is.
                        boolean use = seconds < maxEstimationSeconds;
                        Log.d(TAG, String.format("Use estimated location from %s for item %s (fix current)? %s. Seconds: %s (%s hour(s))",anchorItem,currentItem,use,seconds,seconds/3600));
                        if (use) {
                            myLatLng = anchorItem.getPosition();
                            currentItem.setEstimatedPosition(myLatLng);
                        }
                    }
                }
                else {
                    // The anchor moves before the pending loop, so the next unlocated item is
                    // measured against this item.
                    anchorItem = currentItem;
                    // if we have a known position, we fill the unknown locations of the pending items,
                    // each one from the item located before it
                    MediaItem reference = currentItem;
                    // Each filled item becomes the reference for the next, so a run of items can
                    // chain beyond 3 hours from the anchor. Skipped items leave the reference
                    // unchanged.
                    for (MediaItem item: pendingItems) {
                        try {
                            if (item.getDateTaken() == null || reference.getDateTaken() == null)
                                continue;

                            final long maxEstimationSeconds = 60*60*3; // restrict estimation to up to this limit (i.e. max 3 hours)

                            long seconds = Math.abs((item.getDateTaken().getTimeInMillis() - reference.getDateTaken().getTimeInMillis()) / 1000);
                            boolean use = seconds < maxEstimationSeconds;
                            Log.d(TAG, String.format("Use estimated location from %s for item %s (fix other)? %s. Seconds: %s (%s hour(s))",reference,item,use,seconds,seconds/3600));
                            if (use) {
                                item.setEstimatedPosition(reference.getPosition());
                                reference = item;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Items that were not filled are dropped as well and are not tried against a
                    // later anchor.
                    pendingItems.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only items still without any position reach the history lookup.
        if (locationHistory != null && myLatLng == null) {
            try {
                // if we still don't have a known position, we check location history
                long nowTime = currentItem.getDateTaken().getTimeInMillis();
                // timestampSortedList must be sorted ascending and hold Long values, or
                // binarySearch gives no usable index.
                int index = Collections.binarySearch(locationHistory.timestampSortedList, nowTime);
                if (index < 0) {
                    // index of the last entry before the item's time, or the first entry if none is
                    // before it
                    index = Math.max((-index - 1) - 1, 0);
                }
                if (index >= 0) {
                    try {
                        // take the following entry instead if it is closer
                        long itemLowerTime = locationHistory.timestampSortedList.get(index);
                        // At the last entry this get throws, and the lower entry is kept. On a tie
                        // the lower entry is kept too.
                        long itemUpperTime = locationHistory.timestampSortedList.get(index + 1);
                        if ((itemUpperTime - nowTime) < (nowTime - itemLowerTime)) {
                            index++;
                        }
                    } catch (Exception e) {
                    }

                    long distanceTime = Math.abs(nowTime - locationHistory.timestampSortedList.get(index)) / 1000;
                    boolean use = distanceTime < (60 * 60 * 3);
                    Log.d(TAG, String.format("Use estimated location from location history for %s? %s. Seconds: %s (%s hour(s))", currentItem, use, distanceTime, distanceTime / 3600));
                    if (use) {
                        // locationSortedList runs in step with timestampSortedList. Each entry is
                        // "lon lat", split on a single space, longitude first.
                        String latLon = locationHistory.locationSortedList.get(index);
                        String[] lonLat = latLon.split(" ");
                        double lon = Double.parseDouble(lonLat[0]);
                        double lat = Double.parseDouble(lonLat[1]);
                        myLatLng = new LatLng(lat, lon);
                        currentItem.setEstimatedPosition(myLatLng);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only items with no position of any kind are queued.
        if (myLatLng == null)
            pendingItems.add(0, currentItem);
    }
}
