/*
 * Rebuilds the shared LoadedMediaStore list from the device media provider on a background thread,
 * querying images and then videos. Before querying, loadRequirements gathers hidden folders, media
 * folders, albums and extra folders in parallel into one LoadRequirements that both queries
 * receive. queryMedia reuses store items that match a cursor row, builds the rest and reports
 * progress as it goes. If either query reports a change, the store is replaced and notified;
 * onPostExecute then marks it loaded, tells the listener and drops both listeners.
 */
package app.media.loading;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.photos.core.data.loader.callbacks.LoadRequirements;
import app.photos.core.data.loader.callbacks.MediaLoadListener;
import app.photos.core.data.loader.callbacks.MediaLoadResult;
import app.photos.core.data.loader.callbacks.MediaProgressListener;
import app.gallery.core.media.loading.provider.local.query.MediaQuery;
import app.gallery.core.media.loading.provider.local.query.images.LocalImagesQuery;
import app.gallery.core.media.loading.provider.local.query.videos.LocalVideosQuery;
import app.photos.core.data.albums.AlbumProvider;
import app.gallery.core.media.sources.ExtraFolderProvider;
import app.gallery.core.media.sources.MediaFolderProvider;
import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.settings.prefs.PreferenceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Boolean result says whether the store changed; a failure during loading also yields true.
 */
public class MediaLoadingTask extends AsyncTask<MediaItem, Integer, Boolean> {

    public MediaLoadListener listener;
    public MediaProgressListener progressListener;
    /**
     * Media type of the query now running; queryMedia sets it and each progress update carries it.
     */
    public Byte mediaType;

    public MediaLoadingTask(Context context, MediaLoadListener l) {
        this(l, null);
    }

    public MediaLoadingTask(MediaLoadListener l, MediaProgressListener p) {
        listener = l;
        progressListener = p;
    }

    @Override
    public Boolean doInBackground(MediaItem... params) {
        Thread.currentThread().setName("MediaLoadingTaskLocalContentProvider");
        Log.d("APPLOG", "MediaLoadingTaskLocalContentProvider: Loading...");

        try {
            LoadRequirements r = loadRequirements();

            MediaLoadResult resultImages = queryMedia(new LocalImagesQuery(r), 0);
            // Video progress starts at the image count, so one sequence spans both queries. With 3
            // images and 2 videos, updates run 0 to 3 of 3, then 3 to 5 of 5.
            MediaLoadResult resultVideos = queryMedia(new LocalVideosQuery(r), resultImages.items.size());

            boolean somethingChanged = resultImages.success | resultVideos.success;
            if (somethingChanged) {
                // The store is rewritten only when a query saw a new or vanished item; otherwise
                // it is left as is and no change is announced.
                LoadedMediaStore.items.clear();

                LoadedMediaStore.items.addAll(resultImages.items);
                LoadedMediaStore.items.addAll(resultVideos.items);

                try {
                    // Drops every null entry; if this throws, it is only logged and the change is
                    // still announced.
                    LoadedMediaStore.items.removeAll(Collections.singleton(null));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LoadedMediaStore.notifyChanged();
            }
            return somethingChanged;
        } catch (Exception e) {
            MyApplication.reportError(e);
            // Any failure is reported and still returned as a change.
            return true;
        }
    }

    public final MediaLoadResult queryMedia(MediaQuery query, int progressOffset) {
        // Each progress update carries this type, so onProgressUpdate reports the query that
        // sent it.
        mediaType = query.getMediaType();
        String[] projection = query.getProjection();
        String selection = query.getSelection();
        Uri queryUri = query.getUri();
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";


        CopyOnWriteArrayList<MediaItem> mediaList = new CopyOnWriteArrayList<>();

        boolean somethingChanged = false;

        MyApplication application = MyApplication.getInstance();
        Cursor photoCursor = null;
        try {
            ContentResolver resolver = application.getContentResolver();
            photoCursor = resolver.query(queryUri, projection, selection, null, sortOrder);
            if (photoCursor == null) {
                MyApplication.showLongToast(String.format("load %s: ", query.getMediaType()) + "Cursor is null!!!", "error");
            } else if (photoCursor.moveToFirst()) {
                int totalItems = photoCursor.getCount() + progressOffset;

                // i starts one below the offset because it is incremented before each update, so
                // the first row reports progressOffset.
                for (int i = progressOffset - 1; ; ) {
                    try {

                        i++;
                        publishProgress(i, totalItems, mediaType.intValue());

                        int index = -1;
                        // With an empty store no lookup is done, so every row is built fresh and
                        // counts as a change.
                        if (LoadedMediaStore.items.size() > 0) {
                            MediaItem lookupItem = query.createLookupItem(photoCursor);
                            try {
                                // A match depends on MediaItem equality with the lookup item built
                                // from the row. An index error during the search counts as not
                                // found.
                                index = LoadedMediaStore.items.indexOf(lookupItem);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                index = -1;
                            }
                        }


                        if (index >= 0) {
                            MediaItem item = LoadedMediaStore.items.get(index);
                            // A reused item in a hidden folder is left out and not counted here,
                            // but the check after the loop can count it as gone.
                            if (query.requirements.hiddenFolders == null || !query.requirements.hiddenFolders.contains(item.getFolderName())) {
                                mediaList.add(item);
                            }
                        } else {
                            // Rows with no match are built from the cursor; a null item is skipped
                            // and does not count as a change.
                            MediaItem item = query.createMediaItem(application, resolver, photoCursor);
                            if (item != null) {
                                mediaList.add(item);

                                somethingChanged = true;
                            }
                        }

                    } catch (Exception e) {
                        // A failing row is only logged, so the loop moves on to the next row.
                        e.printStackTrace();
                    }

                    if (!photoCursor.moveToNext()) {
                        break;
                    }
                }

                // A final update reports the query as complete, for example 5 of 5.
                if (totalItems > 0)
                    publishProgress(totalItems, totalItems, mediaType.intValue());
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        } finally {
            if (photoCursor != null && !photoCursor.isClosed()) {
                try {
                    photoCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // previously loaded items of this type that are gone also count as a change
        if (!somethingChanged)
            synchronized (LoadedMediaStore.items) {
                // Reached only when no row was new. The scan holds the list's monitor while it
                // looks for a store item of this type that this query did not return.
                for (MediaItem item : LoadedMediaStore.items) {
                    if (item != null && item.getMediaType()!=null && item.getMediaType().equals(mediaType) && !mediaList.contains(item)) {
                        somethingChanged = true;
                        break;
                    }
                }
            }


        return new MediaLoadResult(somethingChanged, mediaList);
    }

    public final void cancelLoading() {
        // cancel(true) may interrupt the background thread; clearing both listeners turns later
        // progress and completion callbacks into no-ops.
        cancel(true);
        listener = null;
        progressListener = null;
    }

    @Override
    public void onPostExecute(Boolean somethingChanged) {
        Log.d("APPLOG", String.format("MediaLoadingTaskLocalContentProvider: Loading done. somethingChanged: %s", somethingChanged));

        // Set even when no listener is left.
        LoadedMediaStore.loaded = true;
        MediaLoadListener listener = this.listener;
        if (listener == null) return;

        listener.onLoaded(somethingChanged);

        cancelLoading();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (progressListener == null) return;

        // values holds current, total and media type; 3 of 5 gives 60. The total is at least 1,
        // because updates are sent only when the cursor has a row.
        int progressPercentage = (int) (100f * values[0] / values[1]);

        progressListener.onProgress(values[2].byteValue(), values[0], values[1], progressPercentage);
    }

    public final LoadRequirements loadRequirements() throws InterruptedException {
        Log.d("APPLOG", "MediaLoadingTaskLocalContentProvider: Loading requirements...");

        LoadRequirements result = new LoadRequirements();

        // Each of the four loaders runs on its own thread and writes a different field of result;
        // a failed loader is logged and leaves its field unset.
        Thread hiddenFoldersThread = new Thread(() -> {
            try {
                result.hiddenFolders = new HashSet<>(PreferenceUtils.getStringCollection(MyApplication.getInstance(), "pref_hidden_folders"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Thread mediaFoldersThread = new Thread(() -> {
            try {
                result.mediaFolders = MediaFolderProvider.load(MyApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Thread albumsThread = new Thread(() -> {
            try {
                result.albums = AlbumProvider.load(MyApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Thread extraFoldersThread = new Thread(() -> {
            try {
                result.extraFolders = ExtraFolderProvider.load(MyApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        hiddenFoldersThread.start();
        mediaFoldersThread.start();
        albumsThread.start();
        extraFoldersThread.start();

        // The joins wait for all four threads before result is used. An interrupt surfaces as
        // InterruptedException, which doInBackground reports before returning true.
        hiddenFoldersThread.join();
        mediaFoldersThread.join();
        albumsThread.join();
        extraFoldersThread.join();

        result.externalStorageDirectory = Environment.getExternalStorageDirectory();

        Log.d("APPLOG", "MediaLoadingTaskLocalContentProvider: Loading requirements done");

        return result;
    }
}
