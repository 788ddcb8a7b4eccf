package main.photos.core.utils.tracking;

/**
 * Handed to the analytics init at start-up.
 */
public class AnalyticsTracker {
}
