/*
 * Wraps AlertDialog.Builder in a one-call yes/no prompt whose buttons use the platform's yes and
 * no labels; the static show and the two-argument constructor both funnel into the four-argument
 * constructor.
 */
package main.photos.core.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obvevex.photo_map_for_google_photos.R;

/**
 * Yes/no question. Creating it shows it; a button without a listener only closes it.
 */
public class ConfirmDialog {

    public static void show(Activity activity, CharSequence text, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        // The instance is discarded because the constructor has already shown the dialog.
        new ConfirmDialog(activity, text, yes, no);
    }

    /**
     * Asks "Are you sure?".
     */
    public ConfirmDialog(Activity activity, DialogInterface.OnClickListener yes) {
        this(activity, activity.getString(R.string.confirm), yes, null);
    }

    public ConfirmDialog(Activity activity, CharSequence text, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.yes, yes)
                .setNegativeButton(android.R.string.no, no)
                .show();
    }
}
