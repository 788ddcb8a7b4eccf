/*
 * Small Calendar helpers, all working in the device's default time zone and locale.
 */
package app.util;

import java.util.Calendar;

public class DateUtils {

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // Compares year and day of year as each Calendar sees them, so the result depends on the
        // Calendars' zones and not only on the instants.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The Long is unboxed, so passing null throws NullPointerException.
     */
    public static Calendar toCalendar(Long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
