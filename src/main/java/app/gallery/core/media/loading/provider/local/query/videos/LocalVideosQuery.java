/*
 * A MediaQuery over the MediaStore video collection, with type byte 0. It keeps the base
 * createMediaItem as it is, so videos get no position here.
 */
package app.gallery.core.media.loading.provider.local.query.videos;

import android.net.Uri;
import android.provider.MediaStore;

import app.gallery.core.media.loading.provider.local.query.MediaQuery;
import app.photos.core.data.loader.callbacks.LoadRequirements;

public class LocalVideosQuery extends MediaQuery {

    public LocalVideosQuery(LoadRequirements requirements) {
        super(requirements);
    }

    @Override
    public Byte getMediaType() {
        // MediaInfoDialog labels any type other than 1 as a video.
        return 0;
    }

    @Override
    public Uri getUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
