/*
 * Checks what the application sets up at start and the first screen shown by the launcher
 * activity. Fetching the application yields the MyApplication instance, after which the test reads
 * a periodic location-tracking job from WorkManager and waits for the missing-location
 * notification channel. It then builds the launcher activity, which must register itself as
 * MediaActivityBase.current. Finally it idles the main looper until an alert dialog appears and
 * checks that dialog's title.
 */
package com.obvevex.photos;

import android.app.AlertDialog;
import android.app.NotificationManager;

import com.obvevex.photo_map_for_google_photos.R;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import main.photos.core.MediaActivityBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsThenLauncherScreenAsksForHistory() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PeriodicWorkRequest work = WorkManager.getInstance().work.get("LocationTrackingWorker");
        // The job registered under "LocationTrackingWorker" must repeat every 2 h: its period
        // converted by its time unit equals 7,200,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(2), work.unit.toMillis(work.period));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String channel = app.getString(R.string.notification_channel_missing_location_id);
        // Polls for the channel up to 50 times, 100 ms apart (about 5 s), instead of checking it
        // once.
        for (int i = 0; i < 50 && manager.getNotificationChannel(channel) == null; i++) Thread.sleep(100);
        assertNotNull(manager.getNotificationChannel(channel));

        FlavorSpecificMainAppActivity activity = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().get();
        // Building and setting up the activity must make it the static current activity, which
        // other code reads.
        assertSame(activity, MediaActivityBase.current);
        AlertDialog dialog = null;
        // The dialog may be posted later, so each 100 ms round idles the main looper before
        // reading the latest dialog, for at most 50 rounds.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(app.getString(R.string.since_google_photos_api_location), shadowOf(dialog).getTitle());
    }
}
