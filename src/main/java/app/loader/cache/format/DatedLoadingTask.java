/*
 * Adds a shared date-time pattern, without zone suffix, to loading tasks.
 */
package app.loader.cache.format;

import app.loader.cache.MediaLoadingTask;

import java.text.SimpleDateFormat;

public abstract class DatedLoadingTask extends MediaLoadingTask {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

}
