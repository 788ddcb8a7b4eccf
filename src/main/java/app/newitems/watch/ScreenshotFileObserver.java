/*
 * Watches one directory and, for each created entry, asks its MediaWatcher to scan the new file
 * after a 2000 ms wait.
 */
package app.newitems.watch;

import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

public class ScreenshotFileObserver extends FileObserver {
    public final MediaWatcher owner;
    public final String dirPath;

    public ScreenshotFileObserver(MediaWatcher owner, String path, String dirPath) {
        super(path);
        this.owner = owner;
        this.dirPath = dirPath;
    }

    @Override
    public void onEvent(int event, String path) {

        // Only an event value exactly equal to CREATE matches. The relative path is joined with
        // dirPath.
        if (event == FileObserver.CREATE) {
            Log.d("LEVLOG", "onEvent");
            // Screenshots wait 2000 ms, twice the camera observer's delay, before onNewItem runs.
            MediaWatcher.scheduleScan(owner, Uri.fromFile(new File(dirPath + "/" + path)), 2000);
        }
    }
}
