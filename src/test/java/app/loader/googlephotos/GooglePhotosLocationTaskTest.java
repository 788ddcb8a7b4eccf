/*
 * Runs GooglePhotosLocationTask.fetchPages against a local PhotosLibraryServer fed from a
 * temporary JSON file, and records every request URI. One test checks that pages of 100 stop at
 * 500 items with a trial toast until the unlock purchase is present. The other checks that the
 * favourites-only preference and a since date narrow the results. Global state, namely the API
 * base property, the purchase and unlock flags and the shared item store, is reset around each
 * test.
 */
package app.loader.googlephotos;

import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.photos.core.data.loader.callbacks.LoadRequirements;
import app.photos.core.data.store.LoadedMediaStore;
import app.photos.core.util.DateRange;
import billing.PurchaseStore;
import main.photos.core.library.LibraryScanner;
import main.photos.core.settings.prefs.PreferenceUtils;
import photoslibrary.PhotosLibraryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GooglePhotosLocationTaskTest {
    PhotosLibraryServer server;
    List<String> requests = new ArrayList<>();

    /**
     * Starts the server on a free port and points the task at it through the photos.api.base
     * property; the server's own /v1/mediaItems handler is replaced by a wrapper that logs each
     * request URI before passing it on.
     */
    void serve(String items) throws Exception {
        File data = File.createTempFile("items", ".json");
        Files.writeString(data.toPath(), "[" + items + "]");
        server = new PhotosLibraryServer(data);
        System.setProperty("photos.api.base", server.start(0));
        server.server.removeContext("/v1/mediaItems");
        server.server.createContext("/v1/mediaItems", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            server.handle(exchange);
        });
    }

    /**
     * Builds one item's JSON with a creation time of noon UTC on the given day.
     */
    static String item(String id, String day, boolean favorite) {
        return String.format("{\"id\":\"%s\",\"filename\":\"%s.jpg\",\"mimeType\":\"image/jpeg\",\"creationTime\":\"%sT12:00:00Z\",\"favorite\":%s}", id, id, day, favorite);
    }

    Set<String> fetch(DateRange range) throws Exception {
        return new GooglePhotosLocationTask(null, null, null, "t", true, true)
                .fetchPages(new CopyOnWriteArrayList<>(), false, "t", new LoadRequirements(), range)
                .stream().map(MediaItem::getKey).collect(Collectors.toSet());
    }

    @Before
    public void setUp() {
        PurchaseStore.setPurchasedForTest(false);
        MyApplication.isAppReady = false; // set by an earlier test's main screen
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("photos.api.base");
        PurchaseStore.setPurchasedForTest(false);
        LibraryScanner.unlocked = false;
        LoadedMediaStore.items.clear(); // filled at 500 items
    }

    @Test
    public void pagesOfHundredStopAtTrialLimitUnlessUnlocked() throws Exception {
        List<String> items = new ArrayList<>();
        // 501 items, one more than the trial limit, so the locked run falls exactly one short of
        // the unlocked run.
        for (int i = 0; i < 501; i++) items.add(item("n" + i, "2024-01-01", false));
        serve(String.join(",", items));

        new LibraryScanner(null).scan();
        assertFalse(LibraryScanner.unlocked);
        assertEquals(500, fetch(null).size());
        // Five requests of 100 give the 500 items; the last one asks with pageToken=400.
        assertEquals(5, requests.size());
        assertTrue(requests.get(0).contains("pageSize=100"));
        assertTrue(requests.get(4).endsWith("&pageToken=400"));
        // The toast is posted to the main looper, so pending main-thread work must run before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("Trial version: only 500 items are loaded"));

        PurchaseStore.setPurchasedForTest(true);
        new LibraryScanner(null).scan();
        // The main screen is created before the unlocked fetch; afterwards the run expects a
        // "Loading 500" toast instead of the trial one.
        Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).create();
        // With the purchase recorded and scanned again, all 501 items come back.
        assertEquals(501, fetch(null).size());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("Loading 500"));
    }

    @Test
    public void searchFiltersFavouritesAndDates() throws Exception {
        serve(item("fav-new", "2024-05-18", true) + "," + item("fav-old", "2024-05-10", true) + "," + item("new", "2024-05-18", false));
        Calendar since = Calendar.getInstance();
        // Only the date is set, and the time of day stays at the current time; this cannot matter
        // because the items fall at noon on the 10th and the 18th.
        since.set(2024, Calendar.MAY, 15);
        DateRange range = new DateRange(since);

        // The date range alone keeps both 18 May items, the favourites preference alone keeps both
        // favourites, and the two together keep only fav-new.
        assertEquals(Set.of("fav-new", "new"), fetch(range));
        PreferenceUtils.set(MyApplication.getInstance(), "pref_load_favorites_only", true);
        assertEquals(Set.of("fav-new", "fav-old"), fetch(null));
        assertEquals(Set.of("fav-new"), fetch(range));
        // Every request, filtered or not, goes to the search endpoint.
        assertTrue(requests.stream().allMatch(r -> r.startsWith("/v1/mediaItems:search?")));
    }
}
