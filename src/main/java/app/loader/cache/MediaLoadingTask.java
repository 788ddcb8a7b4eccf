/*
 * Base for background media loads that caps how many items may be loaded, using two limits read
 * from integer resources when the task is created.
 */
package app.loader.cache;

import android.os.AsyncTask;

import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

public abstract class MediaLoadingTask extends AsyncTask<MediaItem, Integer, Boolean> {

    public int maxItemsLimit = MyApplication.getInstance().getResources().getInteger(R.integer.cloud_load_items_limit_number);
    public int trialItemsLimit = MyApplication.getInstance().getResources().getInteger(R.integer.trial_version_cloud_load_items_limit_number);

    // shows a message and returns true when no more items may be loaded
    public boolean checkItemLimit(int itemsCount, boolean trialMode) {
        String message;
        String toastType;
        // The overall limit is checked first, so its warning wins when both limits are reached.
        // The trial limit applies only in trial mode and while LibraryScanner is not unlocked.
        if (itemsCount >= maxItemsLimit) {
            message = "Max items reached. Please use a date restriction";
            toastType = "warning";
        } else if (trialMode && itemsCount >= trialItemsLimit && !main.photos.core.library.LibraryScanner.unlocked) {
            message = String.format(MyApplication.getInstance().getString(R.string.trial_version_item_limit_s), trialItemsLimit);
            toastType = "info";
        } else {
            return false;
        }
        MyApplication.showLongToast(message, toastType);
        return true;
    }

}
