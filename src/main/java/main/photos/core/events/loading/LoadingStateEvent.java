/*
 * Immutable message carrying six flags about what a load step did; subscribers read the fields
 * directly.
 */
package main.photos.core.events.loading;

/**
 * Posted on the event bus after loads, load progress and position writes.
 */
public class LoadingStateEvent {
    public final boolean success;
    public final boolean itemsChanged;
    public final boolean loadingStarted;
    public final boolean loadingCancelled;
    public final boolean cacheCleared;
    public final boolean redrawNeeded;

    /**
     * All arguments are positional booleans in field order, so swapping two still compiles but
     * sends the wrong flags.
     */
    public LoadingStateEvent(boolean success, boolean itemsChanged, boolean loadingStarted,
                             boolean loadingCancelled, boolean cacheCleared, boolean redrawNeeded) {
        this.success = success;
        this.itemsChanged = itemsChanged;
        this.loadingStarted = loadingStarted;
        this.loadingCancelled = loadingCancelled;
        this.cacheCleared = cacheCleared;
        this.redrawNeeded = redrawNeeded;
    }
}
