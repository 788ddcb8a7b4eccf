package main.photos.core.data.loader.postprocess;

import app.photos.core.data.store.LoadedMediaStore;

public class FavoritesFilter {

    /**
     * Drops the loaded items known not to be favourites; items with no flag stay.
     */
    public static void apply() {
        LoadedMediaStore.items.removeIf(item -> Boolean.FALSE.equals(item.getMediaInfo()));
    }
}
