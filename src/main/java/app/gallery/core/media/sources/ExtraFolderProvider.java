/*
 * Copies the folders stored under the "pref_extra_folders" preference into a new ArrayList, so
 * callers can change the result without touching the stored collection.
 */
package app.gallery.core.media.sources;

import android.content.Context;

import main.photos.core.settings.prefs.PreferenceUtils;

import java.util.ArrayList;

/**
 * Folders the user added by hand.
 */
public class ExtraFolderProvider {

    public static ArrayList<String> load(Context context) {
        return new ArrayList<>(PreferenceUtils.getStringCollection(context, "pref_extra_folders"));
    }
}
