/*
 * Watches the camera and screenshot folders under external storage and feeds each created file
 * into NewItemsHelper.onNewItem after a delay. startWatching creates and starts one observer per
 * folder and keeps them in observers. stopWatching stops them and removes them from the list.
 */
package app.newitems.watch;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import com.obvevex.photos.MyApplication;

import app.newitems.NewItemsHelper;

import java.io.File;
import java.util.ArrayList;

public class MediaWatcher {

    public ArrayList<FileObserver> observers = new ArrayList<>();

    public static void scheduleScan(MediaWatcher owner, Uri uri, int delay) {
        // Lets the observers reach scanFile through their owner.
        owner.scanFile(uri, delay);
    }

    public void startWatching() {
        File externalStorageDir = Environment.getExternalStorageDirectory();

        try {
            // Each folder is set up in its own try, so a failure for the camera folder does not
            // prevent watching screenshots.
            String dirPath = externalStorageDir + "/DCIM/Camera";
            observers.add(new CameraFileObserver(this, dirPath, dirPath));
            // The last element is the observer just added.
            observers.get(observers.size() - 1).startWatching();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String dirPath = externalStorageDir + "/Pictures/Screenshots";
            observers.add(new ScreenshotFileObserver(this, dirPath, dirPath));
            observers.get(observers.size() - 1).startWatching();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Waits before handling the new file
    public final void scanFile(Uri uri, int delay) {
        try {
            // The delay blocks the calling thread, which for the observers is the thread
            // delivering file events.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The application instance is used as context, so handling does not depend on any activity
        // being open.
        NewItemsHelper.onNewItem(MyApplication.getInstance(), uri);
    }

    public void stopWatching() {

        // The loop runs over a copy because removing from the list while iterating it directly
        // would fail. An observer whose stop throws stays in the list.
        for (FileObserver obs : (ArrayList<FileObserver>)observers.clone()) {

            try {
                obs.stopWatching();
                observers.remove(obs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
