/*
 * Runs as a WorkManager job that acts only while the app is not in the foreground. It reads a
 * folder path from background preferences and derives a cache key from it through
 * LocationHistoryLoader. It goes on only when cached location history exists for that key. It then
 * asks LocationFixer for the device's last known position and gives the result to a
 * LocationSaveCallback, along with the history, key and a WorkLock. The fetch is asynchronous, so
 * doWork waits on that lock before returning.
 */
package com.obvevex.photos.new_items.receiver;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;

import main.photos.core.MediaActivityBase;
import app.locationhistory.io.LocationHistoryLoader;
import app.location.fix.LocationFixer;
import main.photos.core.settings.prefs.BackgroundPrefs;
import app.newitems.watch.LocationSaveCallback;
import app.photos.core.ui.BaseActivity;
import app.utils.sync.latch.WorkLock;

public class LocationTrackingWorker extends Worker {
    public LocationTrackingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public Result doWork() {
        Context applicationContext = getApplicationContext();


        BaseActivity currentActivity = MediaActivityBase.current;
        // Work is skipped while an activity is current and not in the background, so the job does
        // not act while the app is on screen.
        if (currentActivity == null || currentActivity.inBackground) {

            try {
                Log.d("LocationTrackingWorker", "Loading location folder path");
                String pathToFolder = (String) BackgroundPrefs.get(applicationContext, "pref__bacground_google_photos_location_history_path_to_folder");
                // An unset or empty path ends the run with only a log line.
                if (pathToFolder != null && !pathToFolder.isEmpty()) {

                    Log.d("LocationTrackingWorker", "Loading location history file from cache");
                    // The same key is used to look up the cache and is passed on to the callback.
                    String key = LocationHistoryLoader.getSourceTimestamp(pathToFolder);
                    Log.d("LocationTrackingWorker", String.format("Key: %s", key));
                    LocationHistoryDataLists locationHistoryDataLists = LocationHistoryLoader.getCached(key);

                    if (locationHistoryDataLists != null) {
                        Log.d("LocationTrackingWorker", "Getting last known position...");
                        WorkLock lock = new WorkLock();
                        LocationFixer.fetchLastKnownLocation(applicationContext, null, new LocationSaveCallback(this, locationHistoryDataLists, key, lock));
                        // Blocks this worker thread on the lock handed to the callback, so doWork
                        // does not return while the fetch is still pending.
                        lock.block();

                    } else {
                        Log.d("LocationTrackingWorker", "No cache found");
                    }
                } else {
                    Log.d("LocationTrackingWorker", "No folder found");
                }
            } catch (Exception e) {
                // Exceptions are only printed and do not change the result.
                e.printStackTrace();
            }
        } else {
            Log.d("LocationTrackingWorker", "Do nothing because Main App is active");
        }

        // Every path, including skipped runs and caught errors, returns success, so WorkManager
        // does not retry the job.
        return Result.success();
    }


}
