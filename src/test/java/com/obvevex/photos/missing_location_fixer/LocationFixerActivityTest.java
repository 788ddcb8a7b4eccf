/*
 * Tests the screen that writes a missing GPS position into a photo's EXIF data, using a real 8×8
 * JPEG and EventBus. Before each test, setUp writes the file, clears the loaded items and the
 * current activity, and subscribes this test to loading-state events, which tearDown unsubscribes.
 * The open helper starts the screen with the file's name and path, markers reads the marker list
 * of a map fragment, and exif reads back the written position rounded to four decimals. The tests
 * cover the suggestion and last-known maps and buttons, closing without extras, denied permission,
 * and a picked place, both when writing succeeds and when it fails.
 */
package com.obvevex.photos.missing_location_fixer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.place_picker.SimplePlacePickerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.MediaActivityBase;
import main.photos.core.events.loading.LoadingStateEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets Bitmap.compress produce a real JPEG file that ExifInterface can read
 * and rewrite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationFixerActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    File jpeg;
    /**
     * Counts the loading-state events posted while a test runs; the last test expects exactly one
     * after a successful write and none after a failed one.
     */
    List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(LoadingStateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        jpeg = new File(app.getFilesDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LoadedMediaStore.items.clear();
        MediaActivityBase.current = null;
        // Registered per test and unregistered in tearDown, so events from one test do not reach
        // another test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        LoadedMediaStore.items.clear();
    }

    LocationFixerActivity open() {
        Intent intent = new Intent(app, LocationFixerActivity.class)
                .putExtra("MEDIA_ITEM_NAME", "a.jpg").putExtra("MEDIA_ITEM_PATH", jpeg.getPath());
        LocationFixerActivity activity = Robolectric.buildActivity(LocationFixerActivity.class, intent).setup().get();
        // Idles the main looper after setup so work the screen posts, such as filling its maps,
        // runs before the test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    List<Marker> markers(Activity activity, int id) {
        return ((SupportMapFragment) activity.getFragmentManager().findFragmentById(id)).map.markers;
    }

    LatLng exif() throws Exception {
        float[] latLng = new float[2];
        assertTrue(new ExifInterface(jpeg.getPath()).getLatLong(latLng));
        // Rounds to four decimals so exact LatLng equality works: 48.1 stored and read back as the
        // float 48.099998 gives Math.round(480999.98) = 481000, so 48.1; -33.9 likewise rounds to
        // -339000 and back to -33.9.
        return new LatLng(Math.round(latLng[0] * 1e4) / 1e4, Math.round(latLng[1] * 1e4) / 1e4);
    }

    @Test
    public void suggestionAndLastKnownShowMarkersAndButtonWritesExif() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1);
        location.setLongitude(11.5);
        // A last known GPS fix at (48.1, 11.5), together with fine location permission, feeds the
        // last-position map and its button.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MediaItem item = MediaItem.fromUri(app, Uri.fromFile(jpeg));
        // The only loaded item with a position, so the nearest-photo suggestion comes from it:
        // (52.5, 13.4).
        MediaItem tagged = new MediaItem("file:///b.jpg", "b.jpg", (byte) 1, "image/jpeg");
        tagged.setPosition(new LatLng(52.5, 13.4));
        LoadedMediaStore.items.add(item);
        LoadedMediaStore.items.add(tagged);

        LocationFixerActivity activity = open();
        assertEquals(new LatLng(52.5, 13.4), markers(activity, R.id.mapNearestPhotoPosition).get(0).getPosition());
        assertEquals(new LatLng(48.1, 11.5), markers(activity, R.id.map_last_position_position).get(0).getPosition());
        assertTrue(activity.nearestPhotoButton.isEnabled());
        assertTrue(activity.lastKnownButton.isEnabled());

        // Taking the last known position writes (48.1, 11.5) into the file's EXIF data and closes
        // the screen.
        activity.lastKnownButton.performClick();
        assertEquals(new LatLng(48.1, 11.5), exif());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noExtrasClosesAndMissingPositionsLeaveButtonsOff() throws Exception {
        // Without the name and path extras the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(LocationFixerActivity.class).setup().get().isFinishing());

        LoadedMediaStore.items.add(MediaItem.fromUri(app, Uri.fromFile(jpeg)));
        // Only coarse permission is granted and no last known fix is set, and the single loaded
        // item has no position, so both maps stay empty and both buttons stay disabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationFixerActivity activity = open();
        assertFalse(activity.isFinishing());
        assertFalse(activity.nearestPhotoButton.isEnabled());
        assertFalse(activity.lastKnownButton.isEnabled());
        assertTrue(markers(activity, R.id.mapNearestPhotoPosition).isEmpty());
        assertTrue(markers(activity, R.id.map_last_position_position).isEmpty());
        // A suggestion call with null values leaves the nearest-photo button disabled.
        activity.onSuggestedLocation(activity.mediaItem, null, null);
        assertFalse(activity.nearestPhotoButton.isEnabled());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With coarse permission denied, opening the screen shows the permission-denied toast.
        open();
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPlaceIsWrittenAndAFailedWriteKeepsTheScreenOpen() throws Exception {
        MediaItem item = MediaItem.fromUri(app, Uri.fromFile(jpeg));
        item.setPosition(new LatLng(1.5, 2.5));
        LoadedMediaStore.items.add(item);
        LocationFixerActivity activity = open();
        activity.findViewById(R.id.pickCustomLocation).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The place picker is started with request code 1 and the item's own latitude, 1.5, as its
        // initial latitude.
        assertEquals(1, started.requestCode);
        assertEquals(1.5, started.intent.getDoubleExtra("init_latitude", 0), 0);

        SimplePlacePickerActivity picker = Robolectric.buildActivity(SimplePlacePickerActivity.class, started.intent).setup().get();
        // Clicks the map at (-33.9, 151.2), then the marker placed there, to pick the place; the
        // picker's result is then delivered to the fixer, as the system would.
        picker.map.mapClickListener.onMapClick(new LatLng(-33.9, 151.2));
        picker.map.markerClickListener.onMarkerClick(picker.map.markers.get(0));
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(new LatLng(-33.9, 151.2), exif());
        // A successful write posts exactly one loading-state event and closes the screen.
        assertEquals(1, events.size());
        assertTrue(activity.isFinishing());

        activity = open();
        jpeg.delete();
        // Delivers the same successful result after the file was deleted, so the write fails: the
        // screen stays open, no second event is posted, and the toast names the file.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(1, events.size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("a.jpg"));
    }
}
