/*
 * Saves and restores LocationHistoryDataLists with Kryo, one file per ZIP entry timestamp, in the
 * application's cache directory. Both methods log and swallow failures, so callers see only a null
 * result from restore.
 */
package app.locationhistory.io;

import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Stores parsed location history lists as Kryo dumps in the app's cache directory
 */
public class LocationHistoryCache {

    public static String cacheFileName(String zipEntryTimestamp) {
        // A timestamp of 1500000000000 gives locationHistoryDataLists.1500000000000.dump, so a
        // different entry time points to a different file.
        return String.format("locationHistoryDataLists.%s.dump", zipEntryTimestamp);
    }

    public static void save(String zipEntryTimestamp, LocationHistoryDataLists locationHistoryDataLists) {
        try {
            File cacheDir = MyApplication.getInstance().getCacheDir();
            Log.d("LocationHistoryCH", "Saving...");

            Kryo kryo = new Kryo();
            // try-with-resources closes the Output, which flushes its buffered bytes to the file;
            // any failure is only logged.
            try (Output output = new Output(new FileOutputStream(new File(cacheDir, cacheFileName(zipEntryTimestamp))))) {
                kryo.writeObject(output, locationHistoryDataLists);
            }

            Log.d("LocationHistoryCH", "Done");
        } catch (Exception e) {
            Log.d("LocationHistoryCH", "Error");
            e.printStackTrace();
        }
    }

    public static LocationHistoryDataLists restore(String zipEntryTimestamp) {
        try {
            File cacheDir = MyApplication.getInstance().getCacheDir();
            Log.d("LocationHistoryCH", "Restoring...");

            Kryo kryo = new Kryo();
            LocationHistoryDataLists locationHistoryDataLists;
            try (Input input = new Input(new FileInputStream(new File(cacheDir, cacheFileName(zipEntryTimestamp))))) {
                locationHistoryDataLists = kryo.readObject(input, LocationHistoryDataLists.class);
            }
            // Set after reading so callers can tell cached data from freshly parsed data.
            locationHistoryDataLists.fromCache = true;

            Log.d("LocationHistoryCH", "Done");

            return locationHistoryDataLists;
        } catch (FileNotFoundException e1) {
            return null;
        } catch (Exception e) {
            Log.d("LocationHistoryCH", "Error");
            e.printStackTrace();

            return null;
        }
    }
}
