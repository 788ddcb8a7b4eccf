package main.photos.core.utils;

import android.net.Uri;

/**
 * Where to fetch an item's full image and its thumbnail.
 */
public class MediaRequest {
    public final Uri uri;
    public final Uri thumbUri;

    public MediaRequest(Uri uri, Uri thumbUri) {
        this.uri = uri;
        this.thumbUri = thumbUri;
    }
}
