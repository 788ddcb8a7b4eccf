package main.photos.core.data.loader.postprocess;

import android.os.AsyncTask;

import com.obvevex.photos.data.model.MediaItem;

import app.photos.core.data.loader.callbacks.LoadingEvents;
import app.photos.core.data.store.LoadedMediaStore;

import java.util.Comparator;

/**
 * Sorts the loaded items by date taken, newest first and undated last, then tells the screens
 * (also when the load ended in an error, which hides the progress).
 */
public class PostLoadTask extends AsyncTask<Void, Void, Void> {

    public static PostLoadTask task;

    public static void start() {
        task = new PostLoadTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The latest task; before the first start() a task that has not run.
     */
    public static PostLoadTask getTask() {
        if (task == null) {
            task = new PostLoadTask();
        }
        return task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LoadedMediaStore.items.sort(Comparator.comparing(MediaItem::getDateTaken, Comparator.nullsLast(Comparator.reverseOrder())));
        LoadedMediaStore.notifyChanged();
        LoadingEvents.onLoadingFinished();
        return null;
    }
}
