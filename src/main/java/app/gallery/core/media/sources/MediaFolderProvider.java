/*
 * Collects the parent directory of every file listed in the MediaStore image and video
 * collections. Images are scanned first, and each directory appears once, in the order it was
 * first seen.
 */
package app.gallery.core.media.sources;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Distinct folders holding local images or videos.
 */
public class MediaFolderProvider {

    public static ArrayList<String> load(Context context) {
        ArrayList<String> folders = new ArrayList<>();
        addFolders(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folders);
        addFolders(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folders);
        return folders;
    }

    public static void addFolders(Context context, Uri uri, ArrayList<String> folders) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The query can return null, in which case the loop does nothing. try-with-resources
        // closes the cursor even when reading fails.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = path != null ? new File(path).getParent() : null;
                // Rows with no DATA path or no parent are skipped. contains scans the whole list,
                // so the work grows with the number of folders times the number of rows.
                if (folder != null && !folders.contains(folder)) {
                    folders.add(folder);
                }
            }
        }
    }
}
