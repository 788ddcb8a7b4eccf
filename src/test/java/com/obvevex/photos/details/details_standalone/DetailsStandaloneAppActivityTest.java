/*
 * Tests the standalone details screen opened with ACTION_VIEW for a file URI and a MIME type.
 * Before each test, setUp writes a real 40×30 JPEG into the app's files directory, and open builds
 * the activity with an intent whose type decides between image and video behaviour. The tests
 * cover the image view, title and info dialog, deleting after confirmation, starting the video
 * player on tap, closing when the intent has no URI, and staying open when the delete fails.
 */
package com.obvevex.photos.details.details_standalone;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.video.VideoPlayerAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap.compress and decoding handle real pixels, so the decoded width
 * of 40 can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsStandaloneAppActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    File jpeg;

    @Before
    public void setUp() throws Exception {
        jpeg = new File(app.getFilesDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Passes the same JPEG for every test; only the MIME type in the intent changes, so
     * "video/mp4" makes the screen treat this JPEG as a video.
     */
    DetailsStandaloneAppActivity open(String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(jpeg), type)
                .setClass(app, DetailsStandaloneAppActivity.class);
        return Robolectric.buildActivity(DetailsStandaloneAppActivity.class, intent).setup().get();
    }

    @Test
    public void showsImageInfoAndDeletesAfterConfirm() {
        DetailsStandaloneAppActivity activity = open("image/jpeg");
        // A width of 40 shows that the shown bitmap was decoded from the file written in setUp.
        assertEquals(40, ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getWidth());
        assertEquals(activity.mediaItem.getName(), activity.toolbar.getTitle());
        assertEquals(View.INVISIBLE, activity.videoIndicator.getVisibility());
        // For an image, tapping the photo starts no activity.
        activity.photoView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        // The info dialog's message must name the type as image and contain the file URI; the
        // message is passed to assertTrue so a failure shows it.
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(info, info.contains("Type: image") && info.contains(Uri.fromFile(jpeg).toString()));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the confirm click runs before the file and
        // finishing checks.
        ShadowLooper.idleMainLooper();
        assertFalse(jpeg.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoShowsIndicatorAndTapStartsPlayer() {
        DetailsStandaloneAppActivity activity = open("video/mp4");
        assertEquals(View.VISIBLE, activity.videoIndicator.getVisibility());
        activity.photoView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerAppActivity.class.getName(), started.getComponent().getClassName());
        // The player receives the file URI as the string extra "uri".
        assertEquals(Uri.fromFile(jpeg).toString(), started.getStringExtra("uri"));
    }

    @Test
    public void noUriClosesWithErrorAndFailedDeleteStays() {
        Intent intent = new Intent(app, DetailsStandaloneAppActivity.class);
        // An intent without data makes the activity finish during setup, and the error toast
        // appears only after the looper is idled.
        assertTrue(Robolectric.buildActivity(DetailsStandaloneAppActivity.class, intent).setup().get().isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.details_not_found), ShadowToast.getTextOfLatestToast());

        DetailsStandaloneAppActivity activity = open("image/jpeg");
        // Deleting the file beforehand makes the confirmed delete fail, so the activity stays open
        // and a "Could not delete" toast is shown instead.
        jpeg.delete();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not delete"));
    }
}
