/*
 * Keeps the loaded items in a process-wide static copy-on-write list, together with a static
 * loaded flag. The singleton's getItems returns that same static list. notifyChanged posts a
 * LoadingStateEvent on the default EventBus so that subscribers can react to the change.
 */
package app.photos.core.data.store;

import com.obvevex.photos.data.model.MediaItem;

import main.photos.core.events.loading.LoadingStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loaded media items, shared by the loaders and the screens.
 */
public class LoadedMediaStore {
    public static final LoadedMediaStore instance = new LoadedMediaStore();
    public static CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
    public static boolean loaded = false;

    public CopyOnWriteArrayList<MediaItem> getItems() {
        return items;
    }

    public static void notifyChanged() {
        EventBus.getDefault().post(new LoadingStateEvent(true, true, false, false, false, false));
    }
}
