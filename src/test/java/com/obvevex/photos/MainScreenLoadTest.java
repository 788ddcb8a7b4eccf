/*
 * Runs the main map screen end to end against a local Photos Library server fed from a JSON file,
 * with a signed-in account. The first test goes through the dialog chain, the storage permission,
 * the folder chooser and a takeout ZIP holding location history. It then checks markers, the item
 * cache, dates and thumbnail URLs, and a second start served from the cache. The second test
 * checks that a failed page is reported. The third covers the reload-mode question and the reload,
 * new-history-file and sign-out menu actions. The waitFor, dialog and choose helpers poll while
 * idling the main looper, because the screen does its work on other threads and posts results
 * back.
 */
package com.obvevex.photos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Instant;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.loader.cache.MediaItemListCache;
import app.photos.core.data.store.LoadedMediaStore;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;
import main.photos.core.MediaActivityBase;
import main.photos.core.settings.prefs.BackgroundPrefs;
import main.photos.core.settings.prefs.PreferenceUtils;
import photoslibrary.PhotosLibraryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenLoadTest {
    /**
     * Four library items, newest first: i1 carries its position in its description (47.1, 8.1); i2
     * is 2 h older with no position; i3 is a video from 12:00; i4 is a day earlier.
     */
    static final String ITEMS = "["
            + "{\"id\":\"i1\",\"filename\":\"a.jpg\",\"mimeType\":\"image/jpeg\",\"creationTime\":\"2024-05-18T20:00:00Z\",\"description\":\"GPS:47.1,8.1;\"},"
            + "{\"id\":\"i2\",\"filename\":\"b.jpg\",\"mimeType\":\"image/jpeg\",\"creationTime\":\"2024-05-18T18:00:00Z\"},"
            + "{\"id\":\"i3\",\"filename\":\"c.mp4\",\"mimeType\":\"video/mp4\",\"creationTime\":\"2024-05-18T12:00:00Z\"},"
            + "{\"id\":\"i4\",\"filename\":\"d.jpg\",\"mimeType\":\"image/jpeg\",\"creationTime\":\"2024-05-17T08:00:00Z\"}]";
    /**
     * Two location-history points. gx:coord lists longitude first, so "9.0 46.0" at 12:30 on the
     * 18th becomes LatLng(46.0, 9.0), 30 minutes after the video i3. The point on the 10th is far
     * from every item.
     */
    static final String KML = "<when>2024-05-10T00:00:00Z</when>\n<gx:coord>1.0 1.0 0</gx:coord>\n"
            + "<when>2024-05-18T12:30:00Z</when>\n<gx:coord>9.0 46.0 0</gx:coord>\n";

    PhotosLibraryServer server;
    /**
     * Robolectric sets up a new application for each test, so this field is read per test
     * instance.
     */
    MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LoadedMediaStore.items.clear();
        MediaActivityBase.current = null;
        // Installs a signed-in account, so the screen starts loading instead of sending the user
        // to sign in.
        GoogleSignIn.current = new GoogleSignInAccount("user@localhost");
    }

    /**
     * Stops the server and clears the base-URL property, so a later test cannot reach a stopped
     * server through a stale address.
     */
    @After
    public void tearDown() {
        if (server != null) server.stop();
        LoadedMediaStore.items.clear();
        System.clearProperty("photos.api.base");
    }

    /**
     * Writes the given JSON to a temporary file and serves it. The string returned by start(0) is
     * published as the photos.api.base system property, which points the app's requests at this
     * server.
     */
    void serve(String items) throws Exception {
        File data = File.createTempFile("items", ".json");
        Files.writeString(data.toPath(), items);
        server = new PhotosLibraryServer(data);
        System.setProperty("photos.api.base", server.start(0));
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so posted
     * UI work runs. The final assert fails the test if the condition never holds.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Accepts the latest dialog only if it is showing and its title or message equals the text.
     * String.valueOf turns a null title or message into the string "null" instead of throwing.
     */
    static AlertDialog dialog(String titleOrMessage) throws Exception {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (titleOrMessage.equals(String.valueOf(shadowOf(d).getTitle()))
                    || titleOrMessage.equals(String.valueOf(shadowOf(d).getMessage())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits until a directory chooser fragment has its dialog, then clicks the positive button of
     * every such fragment, which accepts the folder it offers, and idles the looper so the choice
     * is handled.
     */
    static void choose(FlavorSpecificMainAppActivity activity) throws Exception {
        waitFor(() -> activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DirectoryChooserFragment && ((DirectoryChooserFragment) f).getDialog() != null));
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DirectoryChooserFragment) ((AlertDialog) ((DirectoryChooserFragment) f).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects marker positions into a set, so items sharing one position count once.
     */
    static Set<LatLng> markers(MediaActivityBase activity) {
        Set<LatLng> set = new HashSet<>();
        activity.map.markers.forEach(m -> set.add(m.getPosition()));
        return set;
    }

    @Test
    public void startLoadsLibraryToMarkersAndCacheThenCacheFirst() throws Exception {
        serve(ITEMS);
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        FlavorSpecificMainAppActivity activity = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().get();
        // Declining the first dialog leads to the location-history download dialog, whose positive
        // button starts the history setup.
        dialog(app.getString(R.string.since_google_photos_api_location)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog(app.getString(R.string.google_photos_location_history_after_download_title)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The history setup requests a permission with request code 1, and the test answers with
        // result 0, which is PackageManager.PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        choose(activity);
        // no takeout zip yet: reported, and the chooser opens again
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No ZIP files"));
        // The ZIP is created only after the first choice has failed, and its single entry uses the
        // path of a takeout location-history KML.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "takeout-1.zip")))) {
            zip.putNextEntry(new ZipEntry("Takeout/Location History/Location History.kml"));
            zip.write(KML.getBytes());
        }
        choose(activity);
        // The second choice succeeds, and the chosen folder is saved in the background
        // preferences.
        assertEquals(folder.getPath(), BackgroundPrefs.get(app, "pref__bacground_google_photos_location_history_path_to_folder"));

        // The test answers no to loading only favourites, so all four items load; it then waits
        // for the count toast "4" and for the progress view to be gone.
        dialog(app.getString(R.string.pref_load_favorites_only) + "?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("4") && activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        // own GPS, its neighbour 2 h apart, the history's; the fourth has none
        assertEquals(3, activity.map.markers.size());
        // There are three markers, but i1 and its neighbour i2 share (47.1, 8.1), so the set holds
        // only two positions: that one and the history point (46.0, 9.0) for i3.
        assertEquals(Set.of(new LatLng(47.1, 8.1), new LatLng(46.0, 9.0)), markers(activity));
        // The cache holds all four items, including the video and the item left without a
        // position.
        assertEquals(4, MediaItemListCache.load().size());
        // The first loaded item is i1, and its date taken is its creationTime 20:00Z in epoch
        // milliseconds.
        assertEquals(Instant.parse("2024-05-18T20:00:00Z").toEpochMilli(), LoadedMediaStore.items.get(0).getDateTaken().getTimeInMillis());
        // Thumbnails are requested from the served base URL as /media/<id>=s200.
        assertEquals(server.baseUrl + "/media/i1=s200", activity.getMediaRequest(LoadedMediaStore.items.get(0)).thumbUri.toString());

        // a second start shows the cached items first
        LoadedMediaStore.items.clear();
        // The in-memory items were cleared, so the "4 (cache)" toast shows that this second
        // activity read the items from the cache.
        FlavorSpecificMainAppActivity second = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("4 (cache)"));
        // The second activity must also finish its load task and hide progress, and it shows the
        // same three markers.
        waitFor(() -> second.loadTask == null && second.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(3, second.map.markers.size());
    }

    @Test
    public void failedPageIsReportedAndProgressHidden() throws Exception {
        // The single item has no filename, and the served page is answered with an error
        // containing INVALID_ARGUMENT.
        serve("[{\"id\":\"x\",\"mimeType\":\"image/jpeg\",\"creationTime\":\"2024-05-18T20:00:00Z\"}]");
        FlavorSpecificMainAppActivity activity = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().get();
        // Starts a load directly, and the test waits for the error toast and then for the progress
        // view to be hidden.
        activity.startHistoryLoadTask(false, null, "token");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("INVALID_ARGUMENT"));
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    @Test
    public void loadedItemsAskReloadModeAndMenuActs() throws Exception {
        String history = app.getString(R.string.since_google_photos_api_location);
        // With an item already loaded, the activity asks how to reload instead of going straight
        // to the history dialog.
        LoadedMediaStore.items.add(new MediaItem("k", "n.jpg", (byte) 1, "image/jpeg"));
        FlavorSpecificMainAppActivity activity = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().get();
        AlertDialog ask = dialog(app.getString(R.string.reload_mode_message));
        assertEquals(app.getString(R.string.action_reload), shadowOf(ask).getTitle());
        // The negative answer sets loadAllPhotos, and the history dialog follows.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog(history).dismiss();
        assertTrue(activity.loadAllPhotos);

        // Resetting the flag first shows that the reload menu item itself sets loadAllPhotos
        // again.
        activity.loadAllPhotos = false;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload));
        dialog(history).dismiss();
        assertTrue(activity.loadAllPhotos);

        // The new-history-file action empties the saved path in the regular preferences; the
        // sign-out check below reads a different key in the background preferences.
        activity.saveLocationPath("/old");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_new_location_history_file));
        assertEquals("", PreferenceUtils.get(app, "pref_google_photos_location_history_path_to_folder"));
        dialog(history).dismiss();

        // Saves the items first, so the empty cache after sign-out shows that sign-out cleared it.
        MediaItemListCache.save(LoadedMediaStore.items);
        activity.saveLocationPath("/old");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sign_out));
        assertEquals(0, MediaItemListCache.load().size());
        assertEquals(0, LoadedMediaStore.items.size());
        assertEquals("", BackgroundPrefs.get(app, "pref__bacground_google_photos_location_history_path_to_folder"));
        // signed out: the reload signs in again first
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Sign-out started a sign-in activity for a result, and returning RESULT_OK leads back to
        // the history dialog.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        dialog(history).dismiss();

        // consent declined (REQUEST_AUTHORIZATION): no new token fetch, so no dialog follows
        activity.onActivityResult(4, Activity.RESULT_CANCELED, null);
        // Waits 500 ms and idles the looper so any dialog posted late would already show; the
        // latest dialog is still the dismissed history one.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
