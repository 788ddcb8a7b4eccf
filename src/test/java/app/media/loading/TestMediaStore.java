/*
 * Serves a fake media content provider to Robolectric tests, keeping rows in a static list shared
 * by every test in the process. Tests call register to empty that list and install the provider
 * under the "media" authority, then add rows and create real JPEG files with jpeg. Each query
 * copies the rows, orders them by date added with the newest first, keeps those whose table or
 * item URI equals the queried URI, and returns only the projected columns in a MatrixCursor.
 */
package app.media.loading;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A media store for tests: rows (id, name, mime, path, date taken, date added) per table URI,
 * newest first, answered with the columns asked for.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Column order equals the first six slots of each stored row, so a column's index here is also
     * its index into the row array.
     */
    static final List<String> COLUMNS = Arrays.asList(MediaColumns._ID, MediaColumns.DISPLAY_NAME,
            MediaColumns.MIME_TYPE, MediaColumns.DATA, MediaColumns.DATE_TAKEN, MediaColumns.DATE_ADDED);
    /**
     * Each row has eight slots: the six COLUMNS values, then the table URI (slot 6) and the item
     * URI (slot 7), which query compares against. The list is static, so it outlives a single test
     * until register clears it.
     */
    public static final List<Object[]> rows = new ArrayList<>();

    /**
     * Clears the rows before installing the provider, so rows added by an earlier test are not
     * returned.
     */
    public static void register() {
        rows.clear();
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    /**
     * Builds the item URI as table plus id, for example a table URI with id 5 gives ".../5", and
     * returns it so the caller can query that single row.
     */
    public static Uri add(Uri table, long id, File file, String mime, long dateAdded) {
        Uri uri = ContentUris.withAppendedId(table, id);
        // Date taken is stored as null, so a projection asking for DATE_TAKEN gets null; only date
        // added drives the sort order.
        rows.add(new Object[]{id, file.getName(), mime, file.getPath(), null, dateAdded, table, uri});
        return uri;
    }

    /** A small real JPEG taken now, under external storage, e.g. jpeg("DCIM/Camera/a.jpg"). */
    public static File jpeg(String path) throws Exception {
        // Creates missing parent folders first, because ImageIO cannot write into a folder that
        // does not exist.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The EXIF date uses the EXIF "yyyy:MM:dd HH:mm:ss" layout with the default time zone, and
        // saveAttributes rewrites the file so the tag is stored.
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date()));
        exif.saveAttributes();
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor's columns are exactly the requested projection, in the caller's order.
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Object[]> sorted = new ArrayList<>(rows);
        // Sorts a copy by the negated date added, so larger values come first: rows added at 300
        // and 100 are returned as 300, then 100. Equal dates keep their insertion order because
        // List.sort is stable.
        sorted.sort(Comparator.comparing(row -> -(long) row[5]));
        for (Object[] row : sorted) {
            // Matches on URI alone: a table URI returns all of its rows, and an item URI returns
            // only the row added with that id.
            if (uri.equals(row[6]) || uri.equals(row[7])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A requested column missing from COLUMNS gets indexOf -1 and so a null value,
                    // instead of failing.
                    int column = COLUMNS.indexOf(projection[i]);
                    values[i] = column >= 0 ? row[column] : null;
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
