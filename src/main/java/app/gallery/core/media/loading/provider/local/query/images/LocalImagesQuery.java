/*
 * A MediaQuery over the MediaStore images collection, using type byte 1. After the base class
 * builds each item, it adds the GPS position read from that image's EXIF data.
 */
package app.gallery.core.media.loading.provider.local.query.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvevex.photos.data.model.MediaItem;

import app.data.exif.ExifReader;
import app.gallery.core.media.loading.provider.local.query.MediaQuery;
import app.photos.core.data.loader.callbacks.LoadRequirements;

public class LocalImagesQuery extends MediaQuery {

    public LocalImagesQuery(LoadRequirements requirements) {
        super(requirements);
    }

    @Override
    public Byte getMediaType() {
        // Type 1 is the value that MediaItem.fromUri and MediaInfoDialog treat as an image.
        return 1;
    }

    @Override
    public Uri getUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Images take their position from their EXIF data; one that cannot be read has none.
     */
    @Override
    public MediaItem createMediaItem(Context context, ContentResolver resolver, Cursor cursor) throws Exception {
        // Null means the base class skipped the row because its folder is hidden, so no EXIF is
        // read for it.
        MediaItem item = super.createMediaItem(context, resolver, cursor);
        if (item != null) {
            try {
                // getGpsLocation resolves the file again through FileUtils and gives null when
                // there is no local file or no GPS tags. Any failure is only logged, and the item
                // is still returned without a position.
                item.setPosition(ExifReader.getGpsLocation(context, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }
}
