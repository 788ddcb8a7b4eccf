/*
 * Turns the rows of one MediaStore collection into MediaItems, with subclasses choosing the
 * collection URI and the media type byte. A caller queries getUri() with getProjection() and
 * getSelection(), then calls createMediaItem for each row, or createLookupItem when it only needs
 * an item's identity to match it. The shared requirements object supplies the hidden folder names
 * used to skip rows. Columns are read by name, so the cursor must contain the projection's columns
 * or getColumnIndexOrThrow throws.
 */
package app.gallery.core.media.loading.provider.local.query;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvevex.photos.data.model.MediaItem;

import app.photos.core.data.loader.callbacks.LoadRequirements;
import app.util.DateUtils;

import java.io.File;
import java.util.Calendar;

/**
 * One MediaStore query of local media. An item's key is the content URI of its row, its URI the
 * file it is stored in.
 */
public abstract class MediaQuery {

    /**
     * Shared with the caller and read again on every createMediaItem call, so changes to
     * hiddenFolders affect later rows.
     */
    public LoadRequirements requirements;

    public MediaQuery(LoadRequirements requirements) {
        this.requirements = requirements;
    }

    public abstract Byte getMediaType();

    public abstract Uri getUri();

    public String[] getProjection() {
        return new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.DATE_ADDED
        };
    }

    /**
     * A null selection matches every row of the collection.
     */
    public String getSelection() {
        return null;
    }

    public final String getKey(Cursor cursor) {
        // The key is the collection URI with the row's _ID appended, e.g. _ID 42 gives the
        // collection URI followed by "/42".
        return ContentUris.withAppendedId(getUri(), cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))).toString();
    }

    public final String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * An item equal to the one createMediaItem makes for this row, built from type, key and name
     * only.
     */
    public MediaItem createLookupItem(Cursor cursor) {
        // MediaItem equality uses only type, key and name, so this light item matches the full
        // one. Its URI is the key parsed, and it has no folder, date or position.
        return new MediaItem(getKey(cursor), getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME), getMediaType(), null);
    }

    /**
     * Returns null for items in hidden folders.
     */
    public MediaItem createMediaItem(Context context, ContentResolver resolver, Cursor cursor) throws Exception {
        String path = getString(cursor, MediaStore.MediaColumns.DATA);
        // The folder is the parent directory of the DATA path. Only its last segment is kept as
        // the name, so hiding a name hides every folder with that name, wherever it is.
        File folder = path != null ? new File(path).getParentFile() : null;
        String folderName = folder != null ? folder.getName() : null;
        // A row without a DATA path has a null folder name and is skipped only if the hidden set
        // itself contains null.
        if (requirements.hiddenFolders != null && requirements.hiddenFolders.contains(folderName)) {
            return null;
        }

        // DATE_TAKEN is in milliseconds, DATE_ADDED in seconds
        int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN);
        // Example: with DATE_TAKEN null and DATE_ADDED 1600000000 seconds, the fallback multiplies
        // by 1000 and gives 1600000000000 ms.
        Calendar dateTaken = !cursor.isNull(dateTakenColumn)
                ? DateUtils.toCalendar(cursor.getLong(dateTakenColumn))
                : DateUtils.toCalendar(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)) * 1000);

        String key = getKey(cursor);
        // With a DATA path the item's URI is a file URI and differs from its content-URI key.
        // Without one, the key is used as the URI.
        Uri uri = path != null ? Uri.fromFile(new File(path)) : Uri.parse(key);
        // The item starts as not favourite, with size, both positions and media info null.
        // Subclasses may fill the position afterwards.
        return new MediaItem(key, getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME), folderName, getMediaType(), false,
                getString(cursor, MediaStore.MediaColumns.MIME_TYPE), dateTaken, null, null, null, null, uri);
    }
}
