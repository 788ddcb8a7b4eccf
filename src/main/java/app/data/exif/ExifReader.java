/*
 * Opens EXIF data for a MediaItem by resolving the item's URI to a local file through FileUtils,
 * then reads the capture time and GPS position from that data. Both readers call open first, so
 * each returns null when the URI has no local file. getDateTaken uses the original capture time
 * when present and otherwise the general date tag.
 */
package app.data.exif;

import android.content.Context;
import android.media.ExifInterface;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import app.util.DateUtils;
import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads EXIF data from the file an item's URI resolves to; null when there is no such file or
 * value.
 */
public class ExifReader {

    public static ExifInterface open(Context context, MediaItem item) throws IOException {
        File file = FileUtils.getFileFromUri(context, item.getUri());
        return file != null ? new ExifInterface(file.getAbsolutePath()) : null;
    }

    public static Calendar getDateTaken(Context context, MediaItem item) throws IOException, ParseException {
        ExifInterface exif = open(context, item);
        if (exif == null) return null;

        // In the EXIF standard, DateTimeOriginal is when the picture was taken, while DateTime can
        // be when the file was last changed, so the latter is only a fallback.
        String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        if (value == null) {
            value = exif.getAttribute(ExifInterface.TAG_DATETIME);
        }
        if (value == null) return null;

        // EXIF dates carry no zone, so the text is read in the device's default zone. Locale.US
        // keeps the digit parsing fixed. A value that does not match the pattern makes parse throw
        // ParseException to the caller.
        return DateUtils.toCalendar(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value).getTime());
    }

    public static LatLng getGpsLocation(Context context, MediaItem item) throws IOException {
        ExifInterface exif = open(context, item);
        float[] latLong = new float[2];
        // getLatLong puts latitude in index 0 and longitude in index 1, and returns false when the
        // GPS tags are missing or unreadable, which gives null here.
        return exif != null && exif.getLatLong(latLong) ? new LatLng(latLong[0], latLong[1]) : null;
    }
}
