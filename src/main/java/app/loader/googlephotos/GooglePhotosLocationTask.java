/*
 * Loads the user's media item list from the photos-library API on a background thread, and shows a
 * cached list first when nothing is loaded yet. doInBackground restores the Kryo cache and loads
 * album media info through loadRequirements. loadItems then picks a starting list and date range,
 * and fetchPages walks the paged results, estimating each item's position through one
 * EstimatedLocationHelper whose state spans all pages. The shared LoadedMediaStore.items list is
 * updated during paging, then replaced with the final result and saved to the cache. Progress and
 * completion reach listeners on the UI thread, after which the task cancels itself and drops them.
 */
package app.loader.googlephotos;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;

import app.photos.core.data.albums.AlbumProvider;
import app.loader.cache.EstimatedLocationHelper;
import app.loader.cache.MediaItemListCache;
import app.loader.cache.MediaLoadingTask;
import app.locationhistory.gps.GpsParser;
import app.photos.core.data.loader.callbacks.LoadRequirements;
import app.photos.core.data.loader.callbacks.LoadingEvents;
import app.photos.core.data.loader.callbacks.MediaLoadListener;
import app.photos.core.data.loader.callbacks.MediaLoadResult;
import app.photos.core.data.loader.callbacks.MediaProgressListener;
import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.settings.prefs.PreferenceUtils;
import app.photos.core.util.DateRange;
import app.photos.core.util.DateRestrictions;
import app.util.DateUtils;
import main.photos.core.utils.MediaRequest;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePhotosLocationTask extends MediaLoadingTask {

    /**
     * Shared parser for creationTime strings that end in a literal Z; its time zone is set once in
     * the static block below.
     */
    public final static SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        // The 'Z' suffix marks UTC times.
        TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Base URL of the photos-library API. The system property photos.api.base replaces it (tests
     * point it at a loopback server); it is read on each request.
     */
    public static String apiBase() {
        return System.getProperty("photos.api.base", "https://photoslibrary.googleapis.com");
    }

    /**
     * Set when items fetched during paging are inserted into LoadedMediaStore.items, so the shared
     * list is republished once 500 items are reached.
     */
    public boolean sharedListChanged = false;
    public MediaLoadListener callback;
    public MediaProgressListener progressListener;
    /**
     * Sent as a bearer token on every request; when it is null, doInBackground skips the network
     * load and returns false.
     */
    public String accessToken;
    /**
     * When true, the cache and loading toasts are skipped; the final count or no-photos toast and
     * the limit messages still show.
     */
    public boolean silent;
    public boolean forceRefresh;
    public EstimatedLocationHelper locationHelper;

    public GooglePhotosLocationTask(MediaLoadListener callback,
                                    MediaProgressListener progressListener,
                                    LocationHistoryDataLists locationHistoryDataLists,
                                    String accessToken, boolean silent, boolean forceRefresh) {
        this.callback = callback;
        this.progressListener = progressListener;
        this.accessToken = accessToken;
        this.silent = silent;
        this.forceRefresh = forceRefresh;
        // One helper per task, so its anchor and pending items carry over from item to item in API
        // order and across page boundaries; a position can be estimated from an item on an earlier
        // page.
        this.locationHelper = new EstimatedLocationHelper(locationHistoryDataLists);
    }

    /**
     * Requests only the baseUrl field of one item by its key. A non-200 response is thrown as an
     * Exception holding the body text.
     */
    public static MediaRequest fetchBaseUrls(MediaItem item, String accessToken) throws Exception {
        String mediaItemsUrl = String.format(apiBase() + "/v1/mediaItems/%s?fields=baseUrl", item.getKey());
        Request.Builder builder = new Request.Builder()
                .url(mediaItemsUrl)
                .header("client_id", MyApplication.getInstance().getString(R.string.googlePhotosClientId))
                .header("client_secret", MyApplication.getInstance().getString(R.string.googlePhotosClientSecret))
                .header("Authorization", "Bearer " + accessToken);
        Request request = builder.build();

        Response response = new OkHttpClient().newCall(request).execute();

        if (response.code() != 200) {
            throw new Exception(response.body().string());
        }

        JSONObject object = new JSONObject(response.body().string());
        String baseUrl = object.getString("baseUrl");

        return buildUris(baseUrl);
    }

    /**
     * Returns null for a null base URL; otherwise builds both URIs of the request from the same
     * base, each with a different size suffix.
     */
    public static MediaRequest buildUris(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }

        return new MediaRequest(
                Uri.parse(baseUrl + "=s1500"),
                Uri.parse(baseUrl + "=s200")
        );
    }

    /**
     * True only when favorites-only loading is off and no date restriction is set.
     */
    public static boolean canUseLocationHistory() {
        boolean favoritesOnly = (boolean) PreferenceUtils.get(MyApplication.getInstance(),"pref_load_favorites_only");
        if (!favoritesOnly) {
            return DateRestrictions.get(MyApplication.getInstance()) == null;
        }
        return false;
    }

    /**
     * Always returns a successful result; failures surface as exceptions instead. A forced refresh
     * or an empty store starts from an empty list with the user's date restriction. Otherwise the
     * restriction is replaced by a range built from the first stored item's date, and fetching
     * continues on a copy of the store.
     */
    public final MediaLoadResult loadItems(LoadRequirements requirements, boolean informUIAboutCachedItems) throws Exception {
        DateRange dateRestriction = DateRestrictions.get(MyApplication.getInstance());

        CopyOnWriteArrayList<MediaItem> mediaItems;
        if (this.forceRefresh || LoadedMediaStore.items.size() <= 0) {
            mediaItems = new CopyOnWriteArrayList<>();
        }
        else {
            // Start after loaded items
            Calendar since = LoadedMediaStore.items.get(0).getDateTaken();
            dateRestriction = new DateRange(since);
            // The clone is a separate list, so fetchPages adds to it without changing the store
            // the UI reads until publishing or the final swap.
            mediaItems = (CopyOnWriteArrayList<MediaItem>) LoadedMediaStore.items.clone();
        }

        mediaItems = fetchPages(mediaItems, informUIAboutCachedItems, accessToken, requirements, dateRestriction);

        return new MediaLoadResult(true, mediaItems);
    }

    @Override
    public Boolean doInBackground(MediaItem... param) {
        Thread.currentThread().setName("MediaLoadingTaskGooglePhotosLocationHistory");
        Log.d("APPLOG", "MediaLoadingTaskGooglePhotosLocationHistory: Loading...");

        // restore from cache
        boolean informUIAboutCachedItems = false;
        // The cache is read only when nothing is loaded yet. publishItems then copies the cached
        // items into the store so the UI can show them while the network load runs.
        if (LoadedMediaStore.items.size() == 0) {
            if (!silent) MyApplication.showShortToast(MyApplication.getInstance().getString(R.string.loading) + " (cache)", "info");
            CopyOnWriteArrayList<MediaItem> mediaItems = MediaItemListCache.load();
            boolean foundItemsInCache = mediaItems != null && mediaItems.size() > 0;
            if (foundItemsInCache) {
                informUIAboutCachedItems = true;
                if (!silent) MyApplication.showShortToast("" + mediaItems.size() + " (cache)", "success");

                // Let UI update with results from cache, while we are loading from network
                publishItems(mediaItems);
            } else {
                if (!silent) MyApplication.showShortToast("(not yet cached)", "info");
            }
        }

        // Without a token nothing is fetched and false is returned, leaving any cached items on
        // screen.
        if (accessToken != null) {
            try {
                if (!silent) MyApplication.showShortToast("Loading requirements...", "info");
                // Blocks until album media info is ready, because fetchPages looks up each item's
                // info by hash.
                LoadRequirements requirements = loadRequirements();

                if (!silent) MyApplication.showShortToast(MyApplication.getInstance().getString(R.string.loading), "info");
                MediaLoadResult result = loadItems(requirements, informUIAboutCachedItems);

                if (result.items.size() == 0) {
                    boolean favs = (Boolean) PreferenceUtils.get(MyApplication.getInstance(),"pref_load_favorites_only");
                    MyApplication.showShortToast(MyApplication.getInstance().getString(favs ? R.string.no_favorite_photos_found : R.string.no_photos_found), "info");
                }
                else {
                    MyApplication.showShortToast(String.valueOf(result.items.size()), "success");
                }

                // The store's contents are swapped in place rather than the list object, so every
                // holder of LoadedMediaStore.items sees the new items. Null entries are removed
                // before the list is saved to the cache and the change is announced.
                if (result.success) {
                    LoadedMediaStore.items.clear();
                    LoadedMediaStore.items.addAll(result.items);
                    try {
                        LoadedMediaStore.items.removeAll(Collections.singleton(null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MediaItemListCache.save(LoadedMediaStore.items);
                    LoadedMediaStore.notifyChanged();
                }
                // Called whether the load succeeded or not, as long as no exception was thrown.
                LoadingEvents.onLoadingFinished();

                return result.success;
            } catch (Exception e) {
                // InterruptedIOException, as thrown when the thread is interrupted, is not
                // reported. Returning false makes onPostExecute report the failure.
                if (!e.toString().contains("InterruptedIOException"))
                    MyApplication.reportError(e);
                return false;
            }
        }
        return false;
    }

    public CopyOnWriteArrayList<MediaItem> fetchPages(CopyOnWriteArrayList<MediaItem> mediaItems,
                                                      boolean informUIAboutCachedItems,
                                                      String accessToken,
                                                      LoadRequirements requirements,
                                                      DateRange dateRestriction) throws Exception {
        // Three request shapes are built. A date restriction gives a search body with a date
        // range, plus a favorites filter when favorites-only is set. Favorites-only alone gives a
        // search body with just that filter. Otherwise there is no body, which keeps the plain
        // list request.
        boolean favoritesOnly = (boolean) PreferenceUtils.get(MyApplication.getInstance(),"pref_load_favorites_only");

        String requestBody = null;
        String nextPage = null;
        if (dateRestriction != null) {
            String dateFilter;
            if (favoritesOnly) {
                dateFilter = """
                   {
                     "pageSize": 100,
                     "filters": {
                       "featureFilter": {
                         "includedFeatures": [
                           "FAVORITES"
                         ]
                       },
                       "dateFilter": {
                         "ranges": [
                           {
                             "startDate": {
                               "year": %s,
                               "month": %s,
                               "day": %s
                             },
                             "endDate": {
                               "year": %s,
                               "month": %s,
                               "day": %s
                             }
                           }
                         ]
                       }
                     }
                   }""";
            }
            else {
                dateFilter = """
                   {
                     "pageSize": 100,
                     "filters": {
                       "dateFilter": {
                         "ranges": [
                           {
                             "startDate": {
                               "year": %s,
                               "month": %s,
                               "day": %s
                             },
                             "endDate": {
                               "year": %s,
                               "month": %s,
                               "day": %s
                             }
                           }
                         ]
                       }
                     }
                   }""";
            }

            // Calendar.MONTH counts from 0, so 1 is added: a March start gives 2 and is sent as 3.
            // Both templates take the start and end fields in the same order.
            requestBody = String.format(dateFilter,
                    dateRestriction.start.get(Calendar.YEAR),
                    dateRestriction.start.get(Calendar.MONTH) + 1,
                    dateRestriction.start.get(Calendar.DAY_OF_MONTH),
                    dateRestriction.end.get(Calendar.YEAR),
                    dateRestriction.end.get(Calendar.MONTH) + 1,
                    dateRestriction.end.get(Calendar.DAY_OF_MONTH));
        }
        else if (favoritesOnly) {
            requestBody = """
                   {
                     "pageSize": 100,
                     "filters" : {
                       "featureFilter": {
                         "includedFeatures": [
                           "FAVORITES"
                         ]
                       }
                     }
                   }""";
        }

        // Each pass requests one page, adding the token from the previous response to the query.
        // The loop ends when optString returns an empty string because no nextPageToken came back.
        do {
            String mediaItemsUrl = String.format(apiBase() + "/v1/mediaItems?pageSize=100&%s", "fields=mediaItems(id,filename,mimeType,mediaMetadata/creationTime,baseUrl,description),nextPageToken");
            if (nextPage != null) {
                mediaItemsUrl += "&pageToken=" + nextPage;
            }
            Log.d("APPLOG", "MediaLoadingTaskGooglePhotosLocationHistory: Requesting Url: " + mediaItemsUrl);

            Request.Builder builder = new Request.Builder()
                    .url(mediaItemsUrl)
                    .header("client_id", MyApplication.getInstance().getString(R.string.googlePhotosClientId))
                    .header("client_secret", MyApplication.getInstance().getString(R.string.googlePhotosClientSecret))
                    .header("Authorization", "Bearer " + accessToken);
            // With a body the request becomes a POST to the search endpoint; the query string,
            // including pageToken, is kept.
            if (requestBody != null) {
                builder = builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), requestBody));
                builder = builder.url(mediaItemsUrl.replace("mediaItems?", "mediaItems:search?"));
            }
            Request request = builder.build();

            Response response = new OkHttpClient().newCall(request).execute();

            if (response.code() != 200) {
                throw new Exception(response.body().string());
            }

            JSONObject object = new JSONObject(response.body().string());
            if (object.has("mediaItems")) {
                JSONArray mediaItemsArray = object.getJSONArray("mediaItems");

                for (int i = 0; i < mediaItemsArray.length(); i++) {
                    JSONObject jsonObject = mediaItemsArray.getJSONObject(i);
                    // Mime types starting with image give type 1 and all others 0. The type, id
                    // and filename together form the hash that keys the album media info lookup.
                    byte type = jsonObject.getString("mimeType").startsWith("image") ? (byte) 0x01 : (byte) 0x00;
                    String key = jsonObject.getString("id");
                    String fileName = jsonObject.getString("filename");

                    int hash = MediaItem.calculateHashCode(type, key, fileName);

                    Calendar dateTime;

                    // A missing or unparsable creationTime leaves the date null. Such an item
                    // never gets an estimated position, because the helper needs a date both for
                    // anchor matching and for the history lookup.
                    try {
                        String dateString = jsonObject.getJSONObject("mediaMetadata").getString("creationTime");
                        dateTime = DateUtils.toCalendar(TIMESTAMP_FORMAT.parse(dateString).getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        dateTime = null;
                    }

                    // position given in the item's description, if any
                    LatLng latLng = GpsParser.parseGps(jsonObject.optString("description"));

                    MediaItem item = new MediaItem(
                            key,
                            fileName,
                            null,
                            type,
                            false,
                            null,
                            dateTime,
                            null,
                            latLng,
                            null,
                            requirements.mediaInfoByHash.get(hash),
                            null
                    );

                    // Runs before the base-URL check and before duplicate filtering, so every
                    // parsed item updates the helper's anchor or pending list.
                    locationHelper.estimatePosition(item);

                    MediaRequest mediaUrl = buildUris(jsonObject.getString("baseUrl"));
                    if (mediaUrl != null) {
                        item.setThumbUri(mediaUrl.thumbUri);
                        item.setUri(mediaUrl.uri);

                        // Duplicates, judged by MediaItem equality, are not added again, but the
                        // checks below still run for them with an unchanged count.
                        if (!mediaItems.contains(item)) {
                            mediaItems.add(item);
                        }

                        // Trial mode is always passed, so the trial limit stops the fetch unless
                        // the library is unlocked. On either limit the items gathered so far are
                        // returned and later pages are not fetched.
                        if (checkItemLimit(mediaItems.size(), true)) {
                            return mediaItems;
                        }

                        int itemCount = mediaItems.size();
                        // Without cached items on screen, the growing list is published at each
                        // multiple of 500, e.g. at 500 and at 1000 items.
                        if (!informUIAboutCachedItems) {
                            if (itemCount % 500 == 0) {
                                publishItems(mediaItems);
                            }
                        } else {
                            // With cached items on screen, only the first 499 items update the
                            // store directly. A cached match gets the fresh URIs, and a new item
                            // is inserted at its fetch position, e.g. the 3rd item fetched goes to
                            // index 2. At exactly 500 the store is republished if anything was
                            // inserted; later items reach the store only through the final result.
                            if (itemCount < 500) {
                                int indexInCache = -1;
                                try {
                                    indexInCache = LoadedMediaStore.items.indexOf(item);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    // ignore
                                }
                                if (indexInCache >= 0) {
                                    LoadedMediaStore.items.get(indexInCache).setThumbUri(item.getThumbUri());
                                    LoadedMediaStore.items.get(indexInCache).setUri(item.getUri());
                                } else {
                                    LoadedMediaStore.items.add(itemCount - 1, item); // TODO: add at end or at the correct position?
                                    sharedListChanged = true;
                                }
                            } else if (itemCount == 500 && sharedListChanged) {
                                publishItems(LoadedMediaStore.items);
                            }
                        }

                        // A count toast every 500 items, shown only once the app is ready.
                        if (MyApplication.isAppReady) {
                            if (itemCount > 0 && itemCount % 500 == 0) {
                                MyApplication.showShortToast(MyApplication.getInstance().getString(R.string.loading) + " " + itemCount, "info");
                            }
                        }
                    }
                }
            }

            nextPage = object.optString("nextPageToken");
        } while (nextPage != null && nextPage.length() > 0);

        return mediaItems;
    }

    /**
     * Runs on the UI thread with doInBackground's result. The store is marked loaded even on
     * failure. The callback is called once, and then detachAndCancel cancels the task and clears
     * both listeners.
     */
    @Override
    public void onPostExecute(Boolean shouldRefreshForNewItems) {
        Log.d("APPLOG", String.format("MediaLoadingTaskGooglePhotosLocationHistory: Loading done. shouldRefreshForNewItems: %s", shouldRefreshForNewItems));
        LoadedMediaStore.loaded = true;
        if (callback == null)
            return;
        callback.onLoaded(shouldRefreshForNewItems);
        detachAndCancel();
    }

    /**
     * Calls LoadedMediaStore.notifyChanged, then copies the given list into LoadedMediaStore.items
     * unless it is that same list, because clearing it first would empty the source before addAll.
     * Progress is reported as size of size, which gives the listener 100 percent.
     */
    public final void publishItems(CopyOnWriteArrayList<MediaItem> mediaItems) {
        LoadedMediaStore.notifyChanged();

        CopyOnWriteArrayList<MediaItem> compare = LoadedMediaStore.items;
        if (mediaItems != compare) {
            compare.clear();
            compare.addAll(mediaItems);
        }

        int size = mediaItems.size();
        this.publishProgress(size, size);
    }

    /**
     * The percentage is 100 times progress[0] over progress[1] as a float, truncated to an int.
     * For an empty list, 0/0 gives NaN, which the int cast turns into 0.
     */
    @Override
    public void onProgressUpdate(Integer... progress) {
        LoadedMediaStore.loaded = true;
        if (progressListener == null) {
            return;
        }
        float percentComplete = (100f * progress[0]) / progress[1];
        int percentComplete100 = (int) percentComplete;
        progressListener.onProgress(null, progress[0], progress[1], percentComplete100);
    }

    /**
     * cancel(true) may interrupt the background thread if it is still running; clearing both
     * listeners stops any further callbacks from this task.
     */
    public final void detachAndCancel() {
        cancel(true);
        callback = null;
        progressListener = null;
    }

    /**
     * Runs AlbumProvider.loadMediaInfo on a new thread and joins it at once, so the caller blocks
     * until mediaInfoByHash is set. join also makes the field's value visible to the caller, and
     * an interrupt during join throws InterruptedException.
     */
    public final LoadRequirements loadRequirements() throws InterruptedException {
        Log.d("APPLOG", "MediaLoadingTaskGooglePhotosLocationHistory: Loading requirements...");
        LoadRequirements req = new LoadRequirements();

        Thread thread = new Thread(() -> {
            req.mediaInfoByHash = AlbumProvider.loadMediaInfo(MyApplication.getInstance());
        });

        // Starts the thread.
        thread.start();

        // wait until it's done
        thread.join();

        Log.d("APPLOG", "MediaLoadingTaskGooglePhotosLocationHistory: Loading requirements done");

        return req;
    }

}
