/*
 * Reports a media type's progress as items done, total, and percent.
 */
package app.photos.core.data.loader.callbacks;

public interface MediaProgressListener {
    void onProgress(Byte mediaType, int progress, int max, int percent);
}
