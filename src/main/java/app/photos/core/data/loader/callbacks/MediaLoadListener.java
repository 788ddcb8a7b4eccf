/*
 * Receives the outcome of a load as a Boolean flag.
 */
package app.photos.core.data.loader.callbacks;

public interface MediaLoadListener {
    void onLoaded(Boolean result);
}
