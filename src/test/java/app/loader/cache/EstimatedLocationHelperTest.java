/*
 * Checks how EstimatedLocationHelper fills in missing positions when items are fed from newest to
 * oldest. A position can come from a located neighbour less than three hours away, or from a later
 * located item through a chain of waiting items. It can also come from the location-history entry
 * nearest in time, if that entry is within three hours.
 */
package app.loader.cache;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EstimatedLocationHelperTest {
    /**
     * Fixed base time in epoch milliseconds, so each item's date is T0 plus a whole number of
     * minutes.
     */
    static final long T0 = 1_700_000_000_000L;
    static final LatLng P = new LatLng(47, 8);

    /**
     * Key and name encode the minute offset; every item gets the same values for the other
     * constructor arguments.
     */
    static MediaItem item(int minutes, LatLng position) {
        return new MediaItem("k" + minutes, "n" + minutes, null, (byte) 1, false, null,
                DateUtils.toCalendar(T0 + minutes * 60_000L), null, position, null, null, null);
    }

    static MediaItem estimate(EstimatedLocationHelper helper, MediaItem item) {
        helper.estimatePosition(item);
        return item;
    }

    @Test
    public void neighbourUnderThreeHoursAndPendingItemsChain() {
        EstimatedLocationHelper helper = new EstimatedLocationHelper(null);
        estimate(helper, item(0, P));
        assertEquals(P, estimate(helper, item(-179, null)).getPosition());
        // Gets nothing even though the item one minute later has just received P, so only the
        // located item at minute 0 counts, and 180 minutes is too far.
        assertNull(estimate(helper, item(-180, null)).getPosition());

        // items without a neighbour wait for the next located one, then chain beyond 3 hours
        helper = new EstimatedLocationHelper(null);
        MediaItem first = estimate(helper, item(0, null));
        MediaItem second = estimate(helper, item(-120, null));
        // The first item is 240 minutes from this one, yet it still gets P, because the waiting
        // items are linked through gaps of 120 minutes.
        estimate(helper, item(-240, P));
        assertEquals(P, second.getPosition());
        assertEquals(P, first.getPosition());
    }

    @Test
    public void historyGivesNearestEntryWithinThreeHours() {
        LocationHistoryDataLists history = new LocationHistoryDataLists(
                new ArrayList<>(List.of(T0, T0 + 120 * 60_000L)), new ArrayList<>(List.of("8.0 47.0 0", "9.0 46.0 0")), false);
        EstimatedLocationHelper helper = new EstimatedLocationHelper(history);
        assertEquals(new LatLng(47, 8), estimate(helper, item(50, null)).getPosition());
        assertEquals(new LatLng(46, 9), estimate(helper, item(70, null)).getPosition());
        // Minute 50 is nearer T0 (50 against 70) and minute 70 is nearer the second entry; 299 is
        // 179 minutes past that entry and is accepted, while 300 is exactly three hours away and
        // gets null.
        assertEquals(new LatLng(46, 9), estimate(helper, item(299, null)).getPosition());
        assertNull(estimate(helper, item(300, null)).getPosition());
    }
}
