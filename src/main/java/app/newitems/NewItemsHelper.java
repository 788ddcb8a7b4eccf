/*
 * Entry point for newly created media files. onNewItem checks storage read permission, resolves
 * the Uri to a file and skips paths already seen. checkGpsInfo then refreshes the current
 * activity's view and decides whether the file needs location handling. An item goes on only if it
 * can store EXIF, has no date taken or one from today, and has no GPS position. It then goes to
 * MissingLocationHelper.handleUntaggedItem when GPS is enabled, or to the missing-location
 * notification when GPS is disabled.
 */
package app.newitems;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import main.photos.core.MediaActivityBase;
import app.data.exif.ExifReader;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.GpsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class NewItemsHelper {

    /**
     * Holds hashCode values of absolute paths, so two different paths with equal hashes are
     * treated as the same item.
     */
    public static ArrayList<Integer> seenHashes = new ArrayList<>();

    /**
     * Needs MediaActivityBase.current to be non-null; checkGpsInfo checks this before calling. The
     * refresh runs on the UI thread.
     */
    public static void refreshView() {
        MediaActivityBase activity = MediaActivityBase.current;
        activity.runOnUiThread(() -> activity.refresh(false));
    }

    public static void onNewItem(Context context, Uri newMediaItem) {

        try {
            Log.d("NewItemsHelper", String.format("NewItemsHelper: File URI: %s", newMediaItem));

            // Without read permission the file is not marked as seen, so a later event for the
            // same path is processed again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("NewItemsHelper", "NewItemsHelper: Permission denied!");
                return;
            }

            File file = FileUtils.getFileFromUri(context, newMediaItem);

            if (file == null) {
                Log.d("NewItemsHelper", "NewItemsHelper: File not found!");
                return;
            }

            String filePath = file.getAbsolutePath();
            int fileHash = filePath.hashCode();

            // Skip files that were already handled
            if (seenHashes.contains(fileHash)) {
                Log.d("NewItemsHelper", "NewItemsHelper: Skipping same item...");
                return;
            }

            // The path is marked seen before checking, so a file whose check fails later is not
            // retried.
            seenHashes.add(fileHash);
            checkGpsInfo(context, newMediaItem, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void checkGpsInfo(Context context, Uri newMediaItem, String filePath) {
        try {
            if (MediaActivityBase.current != null) {
                Log.d("NewItemsHelper", "NewItemsHelper: Refreshing View...");
                // The view refresh runs for every new file regardless of the GPS outcome, and a
                // failure here does not stop the GPS check below.
                refreshView();
            } else {
                Log.d("NewItemsHelper", "NewItemsHelper: Refresh View skipped because MainActivity is not running");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("NewItemsHelper", "NewItemsHelper: Handling missing location notification...");

        Log.d("NewItemsHelper", "NewItemsHelper: Checking if GPS Information are missing");

        try {
            // The item is built directly from the Uri, not looked up in the loaded list.
            MediaItem currentMediaItem = MediaItem.fromUri(context, newMediaItem);

            if (currentMediaItem.canStoreExif()) {
                Log.d("NewItemsHelper", "NewItemsHelper: New item seems to be able to store EXIF information");

                Calendar date = ExifReader.getDateTaken(context, currentMediaItem);

                // A missing date counts as taken today. Example: a photo dated yesterday is
                // skipped, while one with no date is checked for GPS data.
                if (date == null || DateUtils.isSameDay(date, Calendar.getInstance())) {
                    Log.d("NewItemsHelper", "NewItemsHelper: New item seems to be got taken today");

                    LatLng loc = ExifReader.getGpsLocation(context, currentMediaItem);
                    if (loc == null) {
                        Log.d("NewItemsHelper", "NewItemsHelper: But the GPS Information are empty!");

                        // The result has three states: true or false when the device can report
                        // GPS status, and null when it cannot, in which case nothing more is done.
                        Boolean gpsEnabled = GpsUtils.isGpsEnabled(context);

                        if (gpsEnabled != null) {
                            Log.d("NewItemsHelper", "NewItemsHelper: Device seems to be able to determine GPS data");

                            if (gpsEnabled) {
                                Log.d("NewItemsHelper", "NewItemsHelper: And GPS is enabled!");

                                MissingLocationHelper.handleUntaggedItem(context, currentMediaItem, newMediaItem, filePath);
                                return;
                            } else {
                                Log.d("NewItemsHelper", "NewItemsHelper: I see, GPS is disabled");

                                MissingLocationHelper.showMissingLocationNotification(context);
                                return;
                            }
                        } else {
                            Log.d("NewItemsHelper", "NewItemsHelper: Device doesn't seem to be able to determine GPS data!");
                        }
                    } else {
                        Log.d("NewItemsHelper", "NewItemsHelper: Ok, GPS Information found");
                    }
                } else {
                    Log.d("NewItemsHelper", "NewItemsHelper: New item is too old. Skipping");
                }
            } else {
                Log.d("NewItemsHelper", "NewItemsHelper: New item doesn't seem to be able to store EXIF information");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
