/*
 * Tests the new-item handler on a single image file under Robolectric, checking when it posts a
 * notification and when it fills in a missing GPS position. Before each test, setUp empties the
 * handler's static seenHashes, the static list of loaded items and the current activity, so no
 * test sees state left by another. The first test switches GPS off and calls the handler three
 * times on the same file, first without and then with storage read permission. The second test
 * turns on the auto-fix preference and loads a positioned neighbour, then waits for the position
 * to appear in the file's EXIF data.
 */
package app.newitems;

import android.app.Application;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import app.media.loading.TestMediaStore;
import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.MediaActivityBase;
import main.photos.core.settings.prefs.PreferenceUtils;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewItemsHelperTest {

    Application app;

    /**
     * Runs before each test, because these fields are static and would otherwise carry items and
     * the current activity from one test into the next.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NewItemsHelper.seenHashes.clear();
        LoadedMediaStore.items.clear();
        MediaActivityBase.current = null;
    }

    @Test
    public void gpsOffNotifiesOncePerPathAndOnlyWithReadPermission() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Uri uri = Uri.fromFile(TestMediaStore.jpeg("DCIM/Camera/IMG_2.jpg"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(manager);

        // Without storage read permission the handler posts nothing, so no notification with id 0
        // exists.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        NewItemsHelper.onNewItem(app, uri);
        assertNull(notifications.getNotification(0));

        // The same URI with permission granted now yields notification 0, which also shows the
        // denied call did not mark the file as already handled.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        NewItemsHelper.onNewItem(app, uri);
        assertNotNull(notifications.getNotification(0));

        // After cancelAll removes the posted notification, a third call with the same file posts
        // nothing new, so a second report for one path is suppressed.
        manager.cancelAll();
        NewItemsHelper.onNewItem(app, uri);
        assertNull(notifications.getNotification(0));
    }

    @Test
    public void autoFixWithoutKnownPositionTakesNextLoadedItemsPosition() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enables automatic filling of a missing position, with GPS on and both location and
        // storage permissions granted.
        PreferenceUtils.set(app, "pref_auto_fix_missing_position", true);
        File jpeg = TestMediaStore.jpeg("DCIM/Camera/IMG_3.jpg");
        Uri uri = Uri.fromFile(jpeg);
        // IMG_0 is given a position and loaded after IMG_3, which has none, so the fix can only
        // take its position from this next item.
        MediaItem next = MediaItem.fromUri(app, Uri.fromFile(TestMediaStore.jpeg("DCIM/Camera/IMG_0.jpg")));
        next.setPosition(new LatLng(48.125, 11.5));
        LoadedMediaStore.items.add(MediaItem.fromUri(app, uri));
        LoadedMediaStore.items.add(next);

        NewItemsHelper.onNewItem(app, uri);

        // the fix waits 5 s on its own thread, not on the caller's
        float[] latLong = new float[2];
        assertFalse(new ExifInterface(jpeg.getPath()).getLatLong(latLong));
        // Polls the file's EXIF data up to 200 times, 50 ms apart (about 10 s in all), idling the
        // main looper each round so that work the fix posts to the main thread also runs.
        for (int i = 0; i < 200 && !new ExifInterface(jpeg.getPath()).getLatLong(latLong); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // EXIF stores coordinates as rational degrees, minutes and seconds read back as floats, so
        // 48.125 and 11.5 are compared within 1e-4.
        assertEquals(48.125, latLong[0], 1e-4);
        assertEquals(11.5, latLong[1], 1e-4);
    }
}
