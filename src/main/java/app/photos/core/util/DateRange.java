package app.photos.core.util;

import app.util.DateUtils;

import java.util.Calendar;

/**
 * From a given time until now.
 */
public class DateRange {
    public final Calendar start;
    public final Calendar end;

    public DateRange(Calendar since) {
        this.start = since;
        this.end = DateUtils.now();
    }
}
