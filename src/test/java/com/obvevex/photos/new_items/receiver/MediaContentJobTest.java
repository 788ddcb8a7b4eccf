/*
 * Drives MediaContentJob once for a new camera JPEG and checks that the missing GPS position is
 * written into its EXIF and that the job is scheduled again. Static stores are cleared first.
 * Permissions, the auto-fix preference and a GPS fix at 52.5, 13.25 are then set, the file is
 * added to TestMediaStore, and its Uri is handed to onStartJob. The job and the position fix
 * finish on other threads, so the test polls for each before asserting.
 */
package com.obvevex.photos.new_items.receiver;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.media.loading.TestMediaStore;
import app.newitems.NewItemsHelper;
import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.MediaActivityBase;
import main.photos.core.settings.prefs.PreferenceUtils;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaContentJobTest {

    @Test
    public void newCameraJpegGetsLastKnownPositionAndJobIsScheduledAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These statics outlive a single test in the same JVM; clearing them keeps items and
        // hashes from earlier tests from affecting how this file is handled.
        NewItemsHelper.seenHashes.clear();
        LoadedMediaStore.items.clear();
        MediaActivityBase.current = null;
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        PreferenceUtils.set(app, "pref_auto_fix_missing_position", true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        TestMediaStore.register();
        File jpeg = TestMediaStore.jpeg("DCIM/Camera/IMG_1.jpg");
        Uri uri = TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7, jpeg, "image/jpeg", 100);

        MediaContentJob job = Robolectric.setupService(MediaContentJob.class);
        // The parameters come from the framework's hidden constructor so they carry the new Uri as
        // the triggered content Uri and "media" as its authority; true means the job keeps working
        // after onStartJob returns.
        assertTrue(job.onStartJob(new JobParameters(null, null, 0, null, null, null, 0, false, false, false,
                new Uri[]{uri}, new String[]{"media"}, null)));
        // Waits at most 150 × 100 ms = 15 s for jobFinished.
        for (int i = 0; i < 150 && !shadowOf(job).getIsJobFinished(); i++) Thread.sleep(100);

        // the fix waits 5 s on its own thread before it runs
        float[] latLong = new float[2];
        // EXIF is reread on each pass because the file is rewritten on the other thread; this also
        // waits up to 15 s.
        for (int i = 0; i < 150 && !new ExifInterface(jpeg.getPath()).getLatLong(latLong); i++) Thread.sleep(100);
        assertTrue(new ExifInterface(jpeg.getPath()).getLatLong(latLong));
        // EXIF keeps rational degrees that are read back as floats, so a 1e-4 tolerance is used.
        assertEquals(52.5, latLong[0], 1e-4);
        assertEquals(13.25, latLong[1], 1e-4);
        // Pending job id 0 must trigger on the images collection again, which shows the job
        // rescheduled itself.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                app.getSystemService(JobScheduler.class).getPendingJob(0).getTriggerContentUris()[0].getUri());
    }
}
