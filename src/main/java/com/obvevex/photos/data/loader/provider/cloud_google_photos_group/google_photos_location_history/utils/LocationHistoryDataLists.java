package com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils;

import java.util.ArrayList;

/**
 * Location history as two index-aligned lists: timestamps (ascending) and "lon lat ..." entries.
 */
public class LocationHistoryDataLists {
    public ArrayList<Long> timestampSortedList;
    public ArrayList<String> locationSortedList;
    public boolean fromCache;

    private LocationHistoryDataLists() {
        // for Kryo
    }

    public LocationHistoryDataLists(ArrayList<Long> timestampSortedList, ArrayList<String> locationSortedList, boolean fromCache) {
        this.timestampSortedList = timestampSortedList;
        this.locationSortedList = locationSortedList;
        this.fromCache = fromCache;
    }
}
