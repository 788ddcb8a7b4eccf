package app.photos.core.data.loader.callbacks;

import main.photos.core.MediaActivityBase;

public class LoadingEvents {

    /**
     * Hides the progress of the open main screen, if any.
     */
    public static void onLoadingFinished() {
        MediaActivityBase activity = MediaActivityBase.current;
        if (activity != null) {
            activity.hideProgress();
        }
    }
}
