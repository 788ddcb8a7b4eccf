/*
 * Changes media files on the device: it writes a position into a local file's EXIF GPS tags and
 * deletes items. writeLocation resolves the file through FileUtils, the same way ExifReader does,
 * so a position written here is the one getGpsLocation reads back. The item's position is updated
 * only after saveAttributes returns without throwing.
 */
package app.photos.core.data.edit;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Changes media files on the device.
 */
public class MediaItemWriter {

    /**
     * Writes the position into the EXIF data of the item's file, then into the item.
     */
    public static void writeLocation(Context context, MediaItem item, LatLng position) throws Exception {
        File file = FileUtils.getFileFromUri(context, item.getUri());
        if (file == null) {
            throw new FileNotFoundException("No local file for " + item.getUri());
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // EXIF keeps only the size of each coordinate, which is why toRational drops the sign. The
        // hemisphere goes into the REF tags, and a coordinate of exactly 0 is marked N or E.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(position.latitude));
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, position.latitude >= 0 ? "N" : "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(position.longitude));
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, position.longitude >= 0 ? "E" : "W");
        // saveAttributes rewrites the file. If it throws, the exception propagates and the item
        // keeps its old position.
        exif.saveAttributes();
        item.setPosition(position);
    }

    /**
     * Degrees as EXIF rationals "degrees/1,minutes/1,seconds/10000", e.g. 47.5 gives
     * "47/1,30/1,0/10000".
     */
    public static String toRational(double degrees) {
        double value = Math.abs(degrees);
        int d = (int) value;
        value = (value - d) * 60;
        int m = (int) value;
        // Example: -122.4194 becomes 122.4194, so d is 122. The remaining fraction times 60 is
        // 25.164, so m is 25. Then 0.164 times 60 is 9.84 seconds, stored as 98400, giving
        // "122/1,25/1,98400/10000".
        long s = Math.round((value - m) * 60 * 10000);
        return d + "/1," + m + "/1," + s + "/10000";
    }

    public static void delete(Context context, MediaItem item) throws Exception {
        Uri uri = item.getUri();
        boolean deleted;
        // File URIs are deleted directly on disk. Any other URI goes through the content resolver,
        // where zero rows removed counts as a failure.
        if ("file".equals(uri.getScheme())) {
            deleted = new File(uri.getPath()).delete();
        } else {
            deleted = context.getContentResolver().delete(uri, null, null) > 0;
        }
        if (!deleted) {
            throw new Exception("Could not delete " + uri);
        }
    }
}
