/*
 * Round-trips items through MediaItemListCache. Loading before any save returns null, and a saved
 * list comes back as equal items with their positions, full and thumbnail URIs and dates. After
 * saveEmpty, loading returns an empty list rather than null.
 */
package app.loader.cache;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MediaItemListCacheTest {

    @Test
    public void itemsRoundTripWithPositionsUrisAndDates() {
        assertNull(MediaItemListCache.load());
        // The own position is the ninth constructor argument and the estimated one the tenth;
        // getPosition returns whichever is set, as the checks below show.
        MediaItem own = new MediaItem("a", "a.jpg", null, (byte) 1, false, "image/jpeg",
                DateUtils.toCalendar(1_700_000_000_000L), null, new LatLng(47, 8), null, null, Uri.parse("http://h/a=s1500"));
        own.setThumbUri(Uri.parse("http://h/a=s200"));
        MediaItem estimated = new MediaItem("b", "b.mp4", null, (byte) 0, false, "video/mp4",
                null, null, null, new LatLng(46, 9), null, null);
        MediaItemListCache.save(new CopyOnWriteArrayList<>(List.of(own, estimated)));

        CopyOnWriteArrayList<MediaItem> loaded = MediaItemListCache.load();
        assertEquals(List.of(own, estimated), loaded);
        assertEquals(new LatLng(47, 8), loaded.get(0).getPosition());
        assertEquals(Uri.parse("http://h/a=s1500"), loaded.get(0).getUri());
        assertEquals(Uri.parse("http://h/a=s200"), loaded.get(0).getThumbUri());
        // The date comes back as the same epoch millisecond, so no precision is lost.
        assertEquals(1_700_000_000_000L, loaded.get(0).getDateTaken().getTimeInMillis());
        assertEquals(new LatLng(46, 9), loaded.get(1).getPosition());

        MediaItemListCache.saveEmpty();
        assertEquals(0, MediaItemListCache.load().size());
    }
}
