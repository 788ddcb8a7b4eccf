/*
 * Builds one line each for name, type, capture date, position and URI, and shows the text
 * immediately in an alert dialog with an OK button.
 */
package app.photos.core.dialogs.info;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Shows an item's details, one per line. Creating it shows it.
 */
public class MediaInfoDialog {

    public MediaInfoDialog(Activity activity, MediaItem item) {
        Calendar date = item.getDateTaken();
        LatLng position = item.getPosition();

        // getPosition returns the estimated position when the item has none of its own, so this
        // line may show an estimate. The date uses the device's default locale and time zone.
        String text = "Name: " + item.getName()
                + "\nType: " + (item.getMediaType() == 1 ? "image" : "video")
                + "\nDate taken: " + (date != null ? DateFormat.getDateTimeInstance().format(date.getTime()) : "-")
                + "\nPosition: " + (position != null ? position.latitude + ", " + position.longitude : "-")
                + "\nURI: " + item.getUri();

        new AlertDialog.Builder(activity)
                .setTitle(item.getName())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
