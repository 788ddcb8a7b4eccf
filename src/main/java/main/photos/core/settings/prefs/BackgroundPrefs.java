/*
 * Reads and writes single values in a private "background_prefs" file, separate from the default
 * preferences.
 */
package main.photos.core.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the background work reads, kept in their own preferences file.
 */
public class BackgroundPrefs {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("background_prefs", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key) {
        // No defaults apply here: an unset key returns null, unlike PreferenceUtils.get.
        return prefs(context).getAll().get(key);
    }

    public static void set(Context context, String key, Object value) {
        PreferenceUtils.put(prefs(context), key, value);
    }
}
