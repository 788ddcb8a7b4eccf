/*
 * Maps a URI to a local File. File URIs use their path, content URIs use the DATA column of their
 * row, and every other scheme gives null.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The local file behind a file:// or content:// URI, or null when it is not known.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // The path is taken as it is, and the file is not checked for existence.
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                // Only the first row is read. No row or a null DATA value gives null, and
                // try-with-resources closes the cursor either way.
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return new File(cursor.getString(0));
                }
            }
        }
        return null;
    }
}
