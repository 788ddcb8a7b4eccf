/*
 * Deals with new media items that lack GPS data in two ways. showMissingLocationNotification posts
 * a quiet notification that opens the system location settings. handleUntaggedItem, when the
 * auto-fix preference is on, starts a background thread that waits five seconds and then calls
 * LocationFixer.fixItemLocation.
 */
package app.newitems;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.data.model.MediaItem;

import app.location.fix.LocationFixer;
import main.photos.core.MediaActivityBase;
import main.photos.core.settings.prefs.PreferenceUtils;

public class MissingLocationHelper {

    public static void showMissingLocationNotification(Context context) {


        Intent relaunchIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Tapping the notification opens the system location source settings screen.
        PendingIntent relaunchPendingIntent = PendingIntent.getActivity(context, 0, relaunchIntent, 0);
        // The channel id comes from resources; on Android 8 and later the notification appears
        // only if a channel with this id has been created.
        NotificationCompat.Builder missingLocationNotificationBuilder = new NotificationCompat.Builder(context,
                context.getString(R.string.notification_channel_missing_location_id));
        missingLocationNotificationBuilder.setSmallIcon(R.mipmap.ic_notif_missing_location);
        missingLocationNotificationBuilder.setContentTitle(context.getString(R.string.notification_channel_missing_location_title));
        missingLocationNotificationBuilder.setContentText(context.getString(R.string.notification_channel_missing_location_disabled_location_services_text));
        missingLocationNotificationBuilder.setContentIntent(relaunchPendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        missingLocationNotificationBuilder.setAutoCancel(true);
        // Minimum priority, no vibration and only-alert-once keep repeat postings quiet.
        missingLocationNotificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        missingLocationNotificationBuilder.setCategory("status");
        missingLocationNotificationBuilder.setVibrate(null);
        missingLocationNotificationBuilder.setOnlyAlertOnce(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The fixed id 0 makes each new posting replace the previous one instead of stacking.
        notificationManager.notify(0, missingLocationNotificationBuilder.build());
    }

    /**
     * Handles a new media item without position: if auto fixing is enabled, waits a few seconds
     * and then tries to fix the item's location.
     */
    public static void handleUntaggedItem(Context context, MediaItem currentMediaItem, Uri newMediaItem, String filePath) {
        Log.d("LEVLOG", "handleUntaggedItem");

        // The preference value is cast to Boolean and unboxed for the check.
        if ((Boolean)PreferenceUtils.get(context, "pref_auto_fix_missing_position")) {
            Log.d("LEVLOG", "Auto fix enabled");

            // A separate thread per item keeps the five-second wait and the fix off the caller's
            // thread.
            Thread t = new Thread(() -> {
                Thread.currentThread().setName("LocationFixer");

                try {
                    // If the sleep is interrupted, the interruption is printed and the fix goes
                    // ahead early.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The current activity is preferred as context when one exists at fix time;
                // otherwise the context captured when the item arrived is used.
                Context currentContext = MediaActivityBase.current != null
                        ? MediaActivityBase.current : context;

                LocationFixer.fixItemLocation(currentContext, currentMediaItem, filePath);
            });

            t.start();
        } else {
            Log.d("LEVLOG", "Auto fix disabled");
        }
    }
}
