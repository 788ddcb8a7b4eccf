package main.photos.core.tasks.progress;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runs an action on a background thread while a progress dialog is shown.
 */
public class ProgressDialogTask {

    public final Activity activity;
    public final Runnable action;
    public final String message;
    public final int titleRes;
    public final boolean cancelable;

    public ProgressDialogTask(Activity activity, Runnable action, String message, int titleRes, boolean cancelable) {
        this.activity = activity;
        this.action = action;
        this.message = message;
        this.titleRes = titleRes;
        this.cancelable = cancelable;
    }

    /**
     * Call on the UI thread. The dialog is dismissed on the UI thread when the action returns.
     */
    public void run() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(titleRes);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();

        new Thread(() -> {
            action.run();
            activity.runOnUiThread(dialog::dismiss);
        }).start();
    }
}
