package com.obvevex.photos.details;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.place_picker.SimplePlacePickerActivity;

/**
 * Entry points of the details screens.
 */
public class DetailsAppActivity {

    /**
     * Opens the place picker; the chosen place comes back to the activity with request code 1.
     */
    public static void openPlacePicker(Activity activity, LatLng initLocation) {
        activity.startActivityForResult(SimplePlacePickerActivity.createIntent(activity, initLocation), 1);
    }
}
