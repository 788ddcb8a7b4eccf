package app.photos.core.data.albums;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.obvevex.photos.data.model.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Albums and favourite flags of the device's images, from MediaStore.
 */
public class AlbumProvider {

    /**
     * Favourite flag of each local image, keyed by MediaItem.calculateHashCode(1, content URI,
     * display name). Empty when the device keeps no such flag (before API 30) or the query fails.
     */
    public static HashMap<Integer, Boolean> loadMediaInfo(Context context) {
        HashMap<Integer, Boolean> result = new HashMap<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return result;
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.IS_FAVORITE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String key = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
                result.put(MediaItem.calculateHashCode((byte) 1, key, cursor.getString(1)), cursor.getInt(2) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
        return result;
    }

    /**
     * Distinct album (bucket) names of the local images.
     */
    public static ArrayList<String> load(Context context) {
        ArrayList<String> albums = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String album = cursor.getString(0);
                if (album != null && !albums.contains(album)) {
                    albums.add(album);
                }
            }
        }
        return albums;
    }
}
