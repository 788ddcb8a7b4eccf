/*
 * Opens SimplePlacePickerActivity with and without a starting position and drives its map through
 * the listeners it registered on activity.map. A map tap moves the single marker, and tapping that
 * marker finishes the activity with the marker's position, which parseSelectedLocation reads back
 * from the result Intent.
 */
package com.obvevex.photos.place_picker;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimplePlacePickerActivityTest {

    @Test
    public void startsAtInitMarkerTapMovesItMarkerTapReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlacePickerActivity.class)
                .putExtra("init_latitude", 47.5).putExtra("init_longitude", 8.25);
        SimplePlacePickerActivity activity = Robolectric.buildActivity(SimplePlacePickerActivity.class, intent).setup().get();
        assertEquals(1, activity.map.markers.size());
        assertEquals(new LatLng(47.5, 8.25), activity.map.markers.get(0).getPosition());
        // The camera also starts on the given position.
        assertEquals(new LatLng(47.5, 8.25), activity.map.target);

        // A tap moves the existing marker instead of adding one, and does not yet finish the
        // screen.
        activity.map.mapClickListener.onMapClick(new LatLng(-10, 20));
        assertEquals(1, activity.map.markers.size());
        assertFalse(activity.isFinishing());

        activity.map.markerClickListener.onMarkerClick(activity.map.markers.get(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is the tapped point (-10, 20), not the starting one.
        assertEquals(new LatLng(-10, 20), SimplePlacePickerActivity.parseSelectedLocation(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void withoutExtrasNoStartMarker() {
        SimplePlacePickerActivity activity = Robolectric.buildActivity(SimplePlacePickerActivity.class).setup().get();
        // With no init extras there is no position to mark.
        assertTrue(activity.map.markers.isEmpty());
    }
}
