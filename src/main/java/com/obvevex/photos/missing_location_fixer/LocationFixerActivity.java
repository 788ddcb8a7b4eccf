/*
 * Lets the user choose a location for a photo, identified by name and path in the intent extras.
 * onCreate starts two lookups through LocationFixer. One returns a suggested position with a
 * best-matching item to onSuggestedLocation; the other returns a last known position to
 * onLocationResult. Each callback stores the requested MediaItem, adds a marker to its own map and
 * enables the matching accept button. That button saves the position with its origin tag and
 * closes the activity. A third button opens the place picker, and its result is written in
 * onActivityResult.
 */
package com.obvevex.photos.missing_location_fixer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.details.DetailsAppActivity;
import com.obvevex.photos.place_picker.SimplePlacePickerActivity;

import app.photos.core.data.edit.MediaItemWriter;
import main.photos.core.events.loading.LoadingStateEvent;
import app.location.fix.LocationFixer;
import app.location.fix.callback.LocationCallback;
import app.location.fix.callback.SuggestedLocationCallback;
import app.photos.core.ui.BaseMapActivity;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationFixerActivity extends BaseMapActivity implements SuggestedLocationCallback, LocationCallback {
    /**
     * Links the place picker's result back to the case in onActivityResult.
     */
    private static final int SIMPLE_PLACE_PICKER_REQUEST_CODE = 1;
    public String mediaItemName, mediaItemPath;

    /**
     * Set only by the two location callbacks. Code that reads it, such as the custom-location
     * button and onActivityResult, needs one of them to have run first.
     */
    public MediaItem mediaItem;

    public View nearestPhotoButton, lastKnownButton;

    @Override
    public void onPermissionDenied() {
        MyApplication.reportError(new Exception(getString(R.string.permission_denied)));
    }

    /**
     * The marker is added only once the fragment delivers its map, so it can appear after this
     * method returns. A null position shows a warning toast instead, e.g. "No best position
     * found".
     */
    public final void showMapMarker(int mapId, LatLng position, String positionType) {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(mapId)).getMapAsync(map -> {
            if (position != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(position);
                map.addMarker(markerOptions).setTitle(mediaItemName);
                map.moveCamera(CameraUpdateFactory.newLatLng(position));
            } else {
                MyApplication.showLongToast("No " + positionType + " position found", "warning");
            }
        });
    }

    @Override
    public void onLocationResult(MediaItem requestItem, LatLng lastKnownLatLng) {
        // With no last known position nothing happens: the button stays disabled and the map gets
        // no marker.
        if (lastKnownLatLng == null) return;
        mediaItem = requestItem;
        showMapMarker(R.id.map_last_position_position, lastKnownLatLng, "last");

        lastKnownButton.setEnabled(true);
        lastKnownButton.setOnClickListener(v -> {
            // The saved position is tagged ORIGIN_CURRENT and uses the coordinates this callback
            // received.
            LocationFixer.saveLocation(this, mediaItem, lastKnownLatLng, LocationFixer.ORIGIN_CURRENT);
            finish();
        });
    }

    @Override
    public void onSuggestedLocation(MediaItem requestItem, MediaItem bestItem, LatLng latLng) {
        mediaItem = requestItem;
        // Unlike the last-known callback, this marker step runs even for a null position, which is
        // how the "No best position found" warning appears.
        showMapMarker(R.id.mapNearestPhotoPosition, latLng, "best");
        // With no position the nearest-photo button stays disabled.
        if (latLng == null) return;

        nearestPhotoButton.setEnabled(true);
        nearestPhotoButton.setOnClickListener(v -> {
            // The saved position is tagged ORIGIN_INHERITED, marking it as taken from the
            // suggestion.
            LocationFixer.saveLocation(this, mediaItem, latLng, LocationFixer.ORIGIN_INHERITED);
            finish();
        });

    }


    @Override
    public void onError(Exception e) {
        MyApplication.reportError(e);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SIMPLE_PLACE_PICKER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A result that lacks either coordinate extra parses to null and is ignored,
                    // so the activity stays open.
                    LatLng latLng = SimplePlacePickerActivity.parseSelectedLocation(data);

                    if (latLng != null) {
                        try {
                            MediaItemWriter.writeLocation(this, mediaItem, latLng);
                            // Posts a LoadingStateEvent to EventBus subscribers after the write.
                            // Only the last of its six flags is true.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoadingStateEvent(false, false, false, false, false, true));
                            MyApplication.showLongToast(getString(R.string.changed), "success");
                            finish();
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("LEVLOG", "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fixer);

        Bundle extras = getIntent().getExtras();
        // Without extras there is no item to fix, so the activity closes at once.
        if (extras == null) {

            finish();
            return;
        }

        mediaItemName = extras.getString("MEDIA_ITEM_NAME");
        mediaItemPath = extras.getString("MEDIA_ITEM_PATH");

        nearestPhotoButton = findViewById(R.id.acceptNearestPhotoButton);
        lastKnownButton = findViewById(R.id.acceptLastKnownButton);

        View pickCustomLocationButton = findViewById(R.id.pickCustomLocation);
        View closeButton = findViewById(R.id.closeButton);

        // Both accept buttons start disabled. Only the matching callback enables them, once a
        // position arrives.
        nearestPhotoButton.setEnabled(false);
        lastKnownButton.setEnabled(false);

        setTitle(getString(R.string.location_fixer) + " - " + mediaItemName);

        try {
            // The two lookups sit in separate try blocks, so if starting one fails the other still
            // runs. Both report back to this activity.
            LocationFixer.findSuggestedLocation(this, mediaItemName, mediaItemPath, this);

        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        try {
            LocationFixer.findItemAndFetchLocation(this, mediaItemName, mediaItemPath, this);

        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        pickCustomLocationButton.setOnClickListener(v -> {
            try {
                // Opens the picker at the item's current position. This reads mediaItem, so a
                // callback must already have set it. Any exception is reported.
                DetailsAppActivity.openPlacePicker(this, mediaItem.getPosition());
            } catch (Exception e) {
                MyApplication.reportError(e);

            }
        });

        closeButton.setOnClickListener(v -> finish());

    }

}
