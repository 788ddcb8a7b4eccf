package app.photos.core.util;

import android.content.Context;

import app.util.DateUtils;
import main.photos.core.settings.prefs.PreferenceUtils;

public class DateRestrictions {

    /**
     * The range set in the settings, or null when loading is not restricted by date.
     */
    public static DateRange get(Context context) {
        long since = (Long) PreferenceUtils.get(context, "pref_date_restriction_since");
        if (since <= 0) {
            return null;
        }
        return new DateRange(DateUtils.toCalendar(since));
    }
}
