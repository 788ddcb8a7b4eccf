/*
 * Watches one directory and, for each created entry, asks its MediaWatcher to scan the new file
 * after a 1000 ms wait.
 */
package app.newitems.watch;

import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

public class CameraFileObserver extends FileObserver {
    public final MediaWatcher owner;
    public final String dirPath;

    public CameraFileObserver(MediaWatcher owner, String path, String dirPath) {
        super(path);
        this.owner = owner;
        this.dirPath = dirPath;
    }

    @Override
    public void onEvent(int event, String path) {

        // Only an event value exactly equal to CREATE matches. The path is relative to the watched
        // folder, so it is joined with dirPath. The wait inside scanFile runs on the thread
        // delivering this event.
        if (event == FileObserver.CREATE) {
            Log.d("LEVLOG", "onEvent");
            MediaWatcher.scheduleScan(owner, Uri.fromFile(new File(dirPath + "/" + path)), 1000);
        }
    }
}
