/*
 * Runs the location-tracking background work by hand under Robolectric and checks how it grows a
 * cached location history. setUp writes a one-entry history zip into a temp folder, loads it, and
 * keeps the key under which LocationHistoryLoader caches it. It then stores the folder in
 * BackgroundPrefs and gives the shadow LocationManager a fresh GPS fix at latitude 52.5, longitude
 * 13.25. Each test calls runWork() and reads the cached lists through that key, so setUp must
 * finish before any run.
 */
package com.obvevex.photos.new_items.receiver;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.WorkManager;

import com.obvevex.photos.FlavorSpecificMainAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.locationhistory.io.LocationHistoryCache;
import app.locationhistory.io.LocationHistoryLoader;
import main.photos.core.MediaActivityBase;
import main.photos.core.settings.prefs.BackgroundPrefs;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackingWorkerTest {

    Application app;
    /**
     * Cache key from getSourceTimestamp for the temp folder; cachedSize() and the assertions look
     * the history up by it.
     */
    String key;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MediaActivityBase.current is static and outlives a test; clearing it here and in
        // tearDown keeps an activity from another test out of this one.
        MediaActivityBase.current = null;
        File dir = Files.createTempDirectory("history").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "takeout-1.zip")))) {
            zip.putNextEntry(new ZipEntry("Takeout/Location History/Location History.kml"));
            // One timestamp and one coordinate, so the loaded history starts with exactly one
            // entry.
            zip.write("<when>2020-01-01T10:00:00Z</when>\n<gx:coord>8.5 47.3 0</gx:coord>\n".getBytes());
        }
        LocationHistoryLoader.load(dir.getPath());
        key = LocationHistoryLoader.getSourceTimestamp(dir.getPath());
        BackgroundPrefs.set(app, "pref__bacground_google_photos_location_history_path_to_folder", dir.getPath());

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        // Stamped with the current time, since a Location without setTime carries time 0.
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void tearDown() {
        MediaActivityBase.current = null;
    }

    static void runWork() {
        // Calls the enqueued request synchronously on the test thread instead of waiting one
        // period on the WorkManager executor; if nothing was enqueued under this name, get returns
        // null and this throws.
        WorkManager.getInstance().work.get("LocationTrackingWorker").run();
    }

    int cachedSize() {
        return LocationHistoryLoader.getCached(key).locationSortedList.size();
    }

    @Test
    public void scheduledWorkAppendsLastKnownPositionToCachedHistory() {
        runWork();
        // Coordinates are stored as longitude then latitude: the fix at 52.5, 13.25 becomes "13.25
        // 52.5", placed after the entry loaded from the file, which keeps its altitude.
        assertEquals(Arrays.asList("8.5 47.3 0", "13.25 52.5"), LocationHistoryLoader.getCached(key).locationSortedList);
        assertEquals(2, LocationHistoryLoader.getCached(key).timestampSortedList.size());
    }

    @Test
    public void workSkipsWhileScreenInForegroundAndEndsWithoutPermissionOrCache() {
        // setup() takes the screen through create, start and resume, so it is in the foreground
        // and the run below adds nothing: the size stays at 1 from the file.
        ActivityController<FlavorSpecificMainAppActivity> screen = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup();
        runWork();
        assertEquals(1, cachedSize());
        screen.pause();
        runWork();
        // Once paused, a run appends the GPS fix: 1 becomes 2.
        assertEquals(2, cachedSize());
        screen.stop().destroy();

        // denied: the callback still releases the lock, so the work returns
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        runWork();
        // Still 2: without either location permission nothing is appended.
        assertEquals(2, cachedSize());

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // With the cache file for the key removed, a later run finds no history; the assertion
        // below expects getCached to give null rather than a rebuilt cache.
        new File(app.getCacheDir(), LocationHistoryCache.cacheFileName(key)).delete();
        runWork();
        assertNull(LocationHistoryLoader.getCached(key));
    }
}
