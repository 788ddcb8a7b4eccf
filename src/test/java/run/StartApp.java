package run;

import android.app.Dialog;

import com.obvevex.photos.FlavorSpecificMainAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import photoslibrary.PhotosLibraryServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: Robolectric creates the manifest's Application, then the
 * launcher activity opens. The photos-library stand-in server serves stubs/photoslibrary/items.json
 * on loopback. Prints every dialog and toast the screen shows for -Dstart.seconds (default 10).
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhotosLibraryServer server = new PhotosLibraryServer(new File("stubs/photoslibrary/items.json"));
        System.setProperty("photos.api.base", server.start(0));
        Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup();

        Set<Dialog> seen = new HashSet<>();
        int toasts = 0;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = ShadowLooper.shadowMainLooper();
            do {
                if (!looper.isIdle()) looper.runOneTask();
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && seen.add(dialog)) {
                    if (dialog instanceof android.app.AlertDialog) {
                        ShadowAlertDialog d = shadowOf((android.app.AlertDialog) dialog);
                        System.out.println("DIALOG: " + d.getTitle() + " | " + d.getMessage());
                    } else {
                        System.out.println("DIALOG: " + shadowOf(dialog).getTitle());
                    }
                }
            } while (!looper.isIdle());
            Thread.sleep(100);
        }
        server.stop();
    }
}
