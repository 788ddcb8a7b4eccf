/*
 * Checks that a running media watcher turns a new screenshot into a missing-location notification
 * when GPS is off. The test clears the new-item handler's seenHashes and the current activity,
 * grants storage read permission, and creates the camera and screenshot folders before starting
 * the watcher. It then writes a JPEG into the screenshot folder, polls for notification 0, stops
 * the watcher, and checks that the notification uses the missing-location channel.
 */
package app.newitems.watch;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.os.Environment;

import com.obvevex.photo_map_for_google_photos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import app.media.loading.TestMediaStore;
import app.newitems.NewItemsHelper;
import main.photos.core.MediaActivityBase;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaWatcherTest {

    @Test
    public void newScreenshotWithGpsOffPostsMissingLocationNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewItemsHelper.seenHashes.clear();
        MediaActivityBase.current = null;
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both folders are created before startWatching, so they already exist when the watcher
        // begins.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").mkdirs();

        MediaWatcher watcher = new MediaWatcher();
        watcher.startWatching();
        // The file is written only after startWatching, so it counts as new to the running
        // watcher.
        TestMediaStore.jpeg("Pictures/Screenshots/shot.jpg");
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Polls up to 100 times, 100 ms apart (about 10 s), without idling the looper, ending
        // early once notification 0 appears.
        for (int i = 0; i < 100 && notifications.getNotification(0) == null; i++) Thread.sleep(100);
        // Stops the watcher before the assertions, so it does not keep running after the test
        // ends, even when an assertion fails.
        watcher.stopWatching();

        Notification notification = notifications.getNotification(0);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.notification_channel_missing_location_id), notification.getChannelId());
    }
}
