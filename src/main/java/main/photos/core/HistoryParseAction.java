package main.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;

import app.locationhistory.io.LocationHistoryLoader;

/**
 * Parses the location history in a folder (runs on a background thread), then loads the photos.
 * If parsing fails, the user is asked to pick a folder again.
 */
public class HistoryParseAction implements Runnable {

    public final FlavorSpecificMainAppActivity activity;
    public final String path;
    public final boolean silent;

    public HistoryParseAction(FlavorSpecificMainAppActivity activity, String path, boolean silent) {
        this.activity = activity;
        this.path = path;
        this.silent = silent;
    }

    @Override
    public void run() {
        try {
            LocationHistoryDataLists lists = LocationHistoryLoader.load(path);
            FlavorSpecificMainAppActivity.setLocationHistoryLists(activity, lists);
            FlavorSpecificMainAppActivity.fetchAndLoadPhotos(activity, activity.loadAllPhotos);

        } catch (Exception e) {
            MyApplication.reportError(e);
            activity.runOnUiThread(() -> FlavorSpecificMainAppActivity.showNewFolderPicker(activity));
        }
    }
}
