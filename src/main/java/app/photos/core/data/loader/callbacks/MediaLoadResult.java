/*
 * Pairs a load's success flag with its items. Iterators of the copy-on-write list see a snapshot
 * while other threads add items.
 */
package app.photos.core.data.loader.callbacks;

import com.obvevex.photos.data.model.MediaItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class MediaLoadResult {
    public final boolean success;
    public final CopyOnWriteArrayList<MediaItem> items;

    public MediaLoadResult(boolean success, CopyOnWriteArrayList<MediaItem> items) {
        this.success = success;
        this.items = items;
    }
}
