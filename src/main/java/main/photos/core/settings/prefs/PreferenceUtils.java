/*
 * Stores settings in the default shared preferences and falls back to DEFAULTS when a key has no
 * stored value; put chooses the typed editor call from the value's runtime class and saves with
 * apply.
 */
package main.photos.core.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * The app settings in the default shared preferences; a key never stored reads as its default.
 */
public class PreferenceUtils {

    /**
     * Also sets the type a caller gets back for an unset key, for example Boolean false for
     * pref_load_favorites_only.
     */
    public static final HashMap<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("pref_load_favorites_only", false);
        DEFAULTS.put("pref_load_favorites_only_q_asked_5", false);
        DEFAULTS.put("pref_map_estimated_location", true);
        DEFAULTS.put("pref_auto_fix_missing_position", false);
        DEFAULTS.put("pref_hidden_folders", Collections.<String>emptySet());
        DEFAULTS.put("pref_extra_folders", Collections.<String>emptySet());
        DEFAULTS.put("pref_google_photos_location_history_path_to_folder", "");
        // load only items taken since this time (epoch millis); 0 means no restriction
        DEFAULTS.put("pref_date_restriction_since", 0L);
    }

    public static Object get(Context context, String key) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        // A stored value wins; a key with neither a stored value nor a default returns null.
        return value != null ? value : DEFAULTS.get(key);
    }

    public static void set(Context context, String key, Object value) {
        put(PreferenceManager.getDefaultSharedPreferences(context), key, value);
    }

    public static Set<String> getStringCollection(Context context, String key) {
        // For the two folder keys the caller gets the stored set or, if none is stored, the empty
        // set from DEFAULTS.
        return (Set<String>) get(context, key);
    }

    static void put(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Values must be a Boolean, a Long, a Set of strings or a String; anything else reaches
        // the String cast and throws ClassCastException, and null goes to putString, which removes
        // the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value for the next get.
        editor.apply();
    }
}
