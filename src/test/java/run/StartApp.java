package run;

import android.app.AlertDialog;
import android.app.Dialog;

import com.obvevex.photos.FlavorSpecificMainAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.settings.prefs.PreferenceUtils;
import photoslibrary.PhotosLibraryServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: Robolectric creates the manifest's Application, then the
 * launcher activity opens. The photos-library stand-in server serves -Dstart.data (default
 * stubs/photoslibrary/items.json) on loopback. Prints every dialog and toast the screen shows for
 * -Dstart.seconds (default 10), then the number of markers on the map.
 * -Dstart.history=DIR: a location-history folder chosen earlier. -Dstart.press=positive|negative|neutral:
 * the button pressed on each dialog. -Dstart.runs=2: the app opens a second time, as a new process.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhotosLibraryServer server = new PhotosLibraryServer(new File(System.getProperty("start.data", "stubs/photoslibrary/items.json")));
        System.setProperty("photos.api.base", server.start(0));
        if (System.getProperty("start.history") != null) {
            PreferenceUtils.set(RuntimeEnvironment.getApplication(), "pref_google_photos_location_history_path_to_folder", System.getProperty("start.history"));
        }
        String press = System.getProperty("start.press");
        Set<Dialog> seen = new HashSet<>();
        int toasts = 0;
        for (int run = 1; run <= Integer.getInteger("start.runs", 1); run++) {
            System.out.println("START " + run);
            LoadedMediaStore.items.clear();
            ActivityController<FlavorSpecificMainAppActivity> controller = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup();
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
                        if (dialog instanceof AlertDialog) {
                            ShadowAlertDialog d = shadowOf((AlertDialog) dialog);
                            System.out.println("DIALOG: " + d.getTitle() + " | " + d.getMessage());
                            if (press != null && ((AlertDialog) dialog).getButton(press.equals("positive") ? -1 : press.equals("negative") ? -2 : -3) != null) {
                                ((AlertDialog) dialog).getButton(press.equals("positive") ? -1 : press.equals("negative") ? -2 : -3).performClick();
                            }
                        } else {
                            System.out.println("DIALOG: " + shadowOf(dialog).getTitle());
                        }
                    }
                } while (!looper.isIdle());
                Thread.sleep(100);
            }
            System.out.println("MARKERS: " + controller.get().map.markers.size());
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
