/*
 * Loads photos with their locations by combining Google sign-in, a read-only Photos Library OAuth
 * token and a location history folder that the user downloads and selects. loadMedia sets
 * loadAllPhotos, ensureSignedIn reuses a cached account or launches the sign-in screen, and
 * fetchTokenAsync fetches a token off the UI thread and then calls checkHistoryFolder on it.
 * checkHistoryFolder either walks the user through getting a folder or saves its path and parses
 * it with HistoryParseAction. fetchTokenAndLoad, askFavoritesOnlyThenLoad and startHistoryLoadTask
 * then run GooglePhotosLocationTask. The account, loadAllPhotos, locationHistoryLists and the
 * saved folder path are shared across these steps, and the static helpers forward to the instance
 * methods.
 */
package com.obvevex.photos;

import android.Manifest;
import android.accounts.Account;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;

import main.photos.core.NewFolderListener;
import main.photos.core.HistoryParseAction;
import main.photos.core.MediaActivityBase;
import main.photos.core.tasks.progress.ProgressDialogTask;
import main.photos.core.utils.MediaRequest;

import app.locationhistory.io.LocationHistoryLoader;
import app.loader.googlephotos.GooglePhotosLocationTask;
import app.loader.cache.MediaItemListCache;
import main.photos.core.data.loader.postprocess.FavoritesFilter;
import main.photos.core.data.loader.postprocess.PostLoadTask;
import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.dialogs.ConfirmDialog;
import main.photos.core.events.loading.LoadingStateEvent;
import main.photos.core.settings.prefs.BackgroundPrefs;
import main.photos.core.settings.prefs.PreferenceUtils;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class FlavorSpecificMainAppActivity extends MediaActivityBase {
    /**
     * Request codes that onActivityResult matches to route the sign-in and consent results; any
     * other code falls through to the superclass.
     */
    private static final int GOOGLE_SIGN_IN = 3;
    private static final int REQUEST_AUTHORIZATION = 4;


//    ----
//  INIT
//    ----

    public boolean loadAllPhotos = false;
    /**
     * Stays null until setLocationHistoryLists assigns it. fetchTokenAndLoad reads it when its
     * UI-thread callback runs, not when the thread starts.
     */
    public LocationHistoryDataLists locationHistoryLists = null;

    /**
     * Asks for google sign in and then gets authorization for google photos api access
     */
    @Override
    public void loadMedia(boolean reload) {

        // A forced reload always loads all photos and never shows the choice dialog.
        if (reload) {
            loadAllPhotos = true;

        } else if (GooglePhotosLocationTask.canUseLocationHistory() && LoadedMediaStore.items.size() != 0) {


            // The choice is offered only when location history is usable and the store already
            // holds items. Progress is hidden while the dialog waits, and each button shows it
            // again before signing in.
            hideProgress();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.action_reload);
            builder.setMessage(R.string.reload_mode_message);
            builder.setPositiveButton(R.string.new_photos_only,
                    (dialog, which) -> {
                        showProgress();
                        loadAllPhotos = false;

                        ensureSignedIn();
                    }
            );
            builder.setNegativeButton(R.string.load_all_photos,
                    (dialog, which) -> {
                        showProgress();
                        loadAllPhotos = true;

                        ensureSignedIn();
                    }
            );

            builder.create().show();
            // Returning here means ensureSignedIn runs only from a button, after that button has
            // set loadAllPhotos.
            return;

        } else {
            // An empty store or unusable location history sets loadAllPhotos to false without
            // asking.
            loadAllPhotos = false;
        }

        ensureSignedIn();
    }

    public GoogleSignInAccount account = null;

    /**
     * Login and gets authentication token
     */
    public final void ensureSignedIn() {


        // A cached account skips the sign-in screen. Otherwise the result arrives in
        // onActivityResult as GOOGLE_SIGN_IN, which stores the account and calls fetchTokenAsync.
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            // Already signed in.

            fetchTokenAsync();

        } else {

            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // The email is requested because getAccessToken builds its Account from
            // account.getEmail().
            builder.requestEmail();
            GoogleSignInOptions gso = builder.build();

            // Build a sign-in client with the options specified by gso.
            startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), GOOGLE_SIGN_IN);

        }
    }

    /**
     * Gets access token asynchronously
     */
    public final void fetchTokenAsync() {
        try {
            // Fetching the token blocks on the network, so it runs on a new thread, and the folder
            // check is posted back to the UI thread.
            new Thread(() -> {
                try {
                    getAccessToken();
                    // The token is discarded here; this call only checks that one can be obtained
                    // before the folder check runs non-silently.
                    runOnUiThread(() -> checkHistoryFolder(false));

                } catch (UserRecoverableAuthException e) {
                    // Consent is needed first. Its result returns as REQUEST_AUTHORIZATION, which
                    // calls fetchTokenAsync again once consent is given.
                    hideProgress();


                    Intent recover = e.getIntent();
                    startActivityForResult(recover, REQUEST_AUTHORIZATION);

                } catch (Exception e) {
                    MyApplication.reportError(e);

                    // Any other failure is reported, and the folder check still runs, with silent
                    // set to true.
                    runOnUiThread(() -> checkHistoryFolder(true));
                }
            }).start();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Opens folder picker to create a new location history folder
     */
    public final void showNewFolderDialog() {
        // Once write access is granted, onRequestPermissionsResult reopens this picker under
        // request code 1.
        if (needsStoragePermission()) {

            requestStoragePermission();

        } else {
            DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
            builder.newDirectoryName("New Folder");
            builder.allowNewDirectoryNameModification(true);
            // The picker starts in the directory that LocationHistoryLoader reports as the
            // download folder, with "New Folder" offered as an editable name.
            builder.initialDirectory(LocationHistoryLoader.getDownloadDirectory());

            DirectoryChooserFragment fragment = DirectoryChooserFragment.newInstance(builder.build());

            // NewFolderListener receives both this activity and the fragment, so it can act on the
            // chosen folder and close the picker.
            fragment.setDirectoryChooserListener(new NewFolderListener(this, fragment));

            fragment.show(getFragmentManager(), null);
        }
    }

//    ----------
//  MAIN TASKS
//    ----------

    /**
     * Builds the request for a media item with the current access token
     */
    @Override
    public MediaRequest getMediaRequest(MediaItem mediaItem) throws Exception {
        // getAccessToken runs on every call, so each media request carries a freshly fetched token
        // and blocks while it is obtained.
        return GooglePhotosLocationTask.fetchBaseUrls(mediaItem, getAccessToken());
    }

    /**
     * Fetches location map and loads photos asynchronously
     */
    public final void startHistoryLoadTask(boolean loadAllPhotos, LocationHistoryDataLists locationHistoryLists, String token) {

        showProgress();

        // loadTask is cleared in the completion callback, so only a running task is held. Both the
        // loadAllPhotos argument and the field this.loadAllPhotos are passed to the task, and the
        // two may differ.
        loadTask = new GooglePhotosLocationTask(result -> {
            loadTask = null;

            if (result) {
                PostLoadTask.start();

                // The cast unboxes the stored preference, so a missing value throws a
                // NullPointerException here.
                if ((boolean) PreferenceUtils.get(this, "pref_load_favorites_only")) {
                    FavoritesFilter.apply();
                }

                EventBus.getDefault().post(new LoadingStateEvent(true, true, false, false, false, false));

            } else {
                // On failure the failure event is posted only while PostLoadTask's task is
                // unfinished. The two checks together hide progress whatever that status is.
                if (PostLoadTask.getTask().getStatus() != AsyncTask.Status.FINISHED) {
                    EventBus.getDefault().post(new LoadingStateEvent(false, false, false, false, false, true));

                    hideProgress();

                }

               if (PostLoadTask.getTask().getStatus() == AsyncTask.Status.FINISHED) {
                    hideProgress();
                }
            }

        }, (status, progress, max, photosCount) -> {

            // The progress callback ignores status, progress, max and photosCount and reposts the
            // same event as a successful load.
            EventBus.getDefault().post(new LoadingStateEvent(true, true, false, false, false, false));
        },
         locationHistoryLists, token, loadAllPhotos, this.loadAllPhotos);

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor; no MediaItem parameters are passed.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaItem[0]);
    }

//    -------------
//  FREE FUNCTIONS
//    -------------

    /**
     * Parses downloads folder
     */
    public final void parseHistoryFolder(boolean silent, String path) {

        // The parse runs inside ProgressDialogTask, which shows the please-wait message under the
        // parsing title while HistoryParseAction works on the path.
        new ProgressDialogTask(
                this,
                new HistoryParseAction(this, path, silent),
                getString(R.string.please_wait_take_a_while),
                R.string.parsing,
                false).run();

    }

    /**
     * Requests download or selection of google photos location history
     */
    public final void checkHistoryFolder(boolean silent) {

        String path = (String) PreferenceUtils.get(this, "pref_google_photos_location_history_path_to_folder");

        // A null or empty path means no folder is set yet. signOut and the new-file menu item both
        // clear the path so that the flow lands here.
        if (path == null || path.isEmpty()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed without a button, so the user must choose to
            // download, mark the download done or get help.
            builder.setCancelable(false);
            builder.setTitle(R.string.since_google_photos_api_location);
            builder.setMessage(getString(R.string.google_photos_location_history_before_download_body));
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {

                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setData(Uri.parse(getString(R.string.google_takeout_url)));
                    startActivity(browserIntent);

                    // After opening the download page the method calls itself, so the same dialog
                    // waits when the user returns. It keeps reappearing until Done is pressed or a
                    // path is saved.
                    checkHistoryFolder(silent);

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            });

            builder.setNegativeButton(R.string.done, (dialog, which) -> {
                try {
                    // Done moves on to showAfterDownloadDialog, which does nothing if a path has
                    // been saved in the meantime.
                    showAfterDownloadDialog(silent);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            });

            builder.setNeutralButton(R.string.help, (dialog, which) -> {

                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setData(Uri.parse(getString(R.string.google_photos_help_url)));
                    startActivity(browserIntent);

                    checkHistoryFolder(silent);

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            });

            builder.create().show();

        } else {
            // The path is written to both preference stores before parsing, so the background copy
            // matches the one being parsed.
            saveLocationPath(path);
            parseHistoryFolder(silent, path);
        }
    }

    public final void showAfterDownloadDialog(boolean silent) {
        // This runs only while no path is saved. OK asks for storage permission or opens the
        // folder picker, Cancel stops loading, and Help reopens this dialog.
        String path = (String) PreferenceUtils.get(this, "pref_google_photos_location_history_path_to_folder");

        if (path == null || path.isEmpty()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.google_photos_location_history_after_download_title);
            builder.setMessage(getString(R.string.google_photos_location_history_after_download_body));

            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {

                try {
                    if (needsStoragePermission()) {

                        requestStoragePermission();

                    } else {
                        showNewFolderDialog();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            });

            builder.setNegativeButton(android.R.string.cancel, (dialog, which) ->
                    cancelLoading());

            builder.setNeutralButton(R.string.help, (dialog, which) -> {

                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setData(Uri.parse(getString(R.string.google_photos_help_url)));
                    startActivity(browserIntent);

                    showAfterDownloadDialog(silent);

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            });

            builder.create().show();

        }
    }

    @Override
    public void signOut() {
        try {
            super.signOut();

            // Signing out needs a client built from the same options as sign-in, including the
            // email request.
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();

            GoogleSignIn.getClient(this, builder.build()).signOut();

            // Emptying the item cache and clearing the path makes the reload below start from
            // nothing and ask for a folder again.
            MediaItemListCache.saveEmpty();
            saveLocationPath("");

            reload(true);

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The path is written through the application instance, not the activity. The same value goes
     * to two stores, under keys spelled exactly as shown.
     */
    public final void saveLocationPath(String path) {
        PreferenceUtils.set(MyApplication.getInstance(), "pref_google_photos_location_history_path_to_folder", path);
        BackgroundPrefs.set(MyApplication.getInstance(), "pref__bacground_google_photos_location_history_path_to_folder", path);
    }

    public final void fetchTokenAndLoad(boolean loadAllPhotos) {
        // The token is fetched on a new thread. If that fails, the error is reported and loading
        // still continues with a null token, so the load task must cope without one.
        new Thread(() -> {
            try {
                String token = getAccessToken();
                runOnUiThread(() -> {
                    askFavoritesOnlyThenLoad(loadAllPhotos, locationHistoryLists, token);
                });

            } catch (UserRecoverableAuthException e) {
                hideProgress();

                Intent recover = e.getIntent();
                startActivityForResult(recover, REQUEST_AUTHORIZATION);

            } catch (Exception e) {
                MyApplication.reportError(e);
                runOnUiThread(() -> askFavoritesOnlyThenLoad(loadAllPhotos, locationHistoryLists, null));
            }
        }).start();
    }

    /**
     * account must be set first, or account.getEmail() throws. The scope grants read-only Photos Library
     * access.
     */
    public final String getAccessToken() throws GoogleAuthException, IOException {
        // Each call asks GoogleAuthUtil for a token. It throws UserRecoverableAuthException when
        // the user must first grant consent, which the callers catch.
        return GoogleAuthUtil.getToken(
                this,
                new Account(account.getEmail(), "com.google"),
                "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly");
    }

    public final void askFavoritesOnlyThenLoad(boolean loadAllPhotos, LocationHistoryDataLists locationHistoryLists, String token) {

        Boolean pref_load_favorites_only = (Boolean) PreferenceUtils.get(this, "pref_load_favorites_only");
        // Both preferences are unboxed below, so either one being null throws. The "_q_asked_5"
        // key ensures the question is shown only until it has been answered once.
        Boolean pref_load_favorites_only_q_asked = (Boolean) PreferenceUtils.get(this, "pref_load_favorites_only_q_asked_5");

        if (!pref_load_favorites_only_q_asked) {

            ConfirmDialog.show(
                    this,
                    getString(R.string.pref_load_favorites_only) + "?",

                    (dialog, which) -> {
                        // Either answer marks the question as asked. preferencesChanged is set
                        // only when the answer differs from the stored value: with a stored false,
                        // Yes writes true and sets the flag, while No leaves both alone.
                        PreferenceUtils.set(this, "pref_load_favorites_only_q_asked_5", true);

                        if (!pref_load_favorites_only) {
                            preferencesChanged = true;

                            PreferenceUtils.set(this, "pref_load_favorites_only", true);
                        }

                        startHistoryLoadTask(loadAllPhotos, locationHistoryLists, token);
                    },
                    (dialog, which) -> {
                        PreferenceUtils.set(this, "pref_load_favorites_only_q_asked_5", true);

                        if (pref_load_favorites_only) {
                            preferencesChanged = true;

                            PreferenceUtils.set(this, "pref_load_favorites_only", false);
                        }

                        // Every path, whether asked or not, ends by starting the same load.
                        startHistoryLoadTask(loadAllPhotos, locationHistoryLists, token);
                    });

        } else {
            startHistoryLoadTask(loadAllPhotos, locationHistoryLists, token);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GOOGLE_SIGN_IN:

                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // A failed sign-in is reported and the flow stops; no token is fetched.
                    account = task.getResult(ApiException.class);
                    fetchTokenAsync();

                } catch (ApiException e) {
                    MyApplication.reportError(e);
                }
                break;

            case REQUEST_AUTHORIZATION:

                // Declined consent ends here. After consent, the cached account is tried first,
                // and the intent is parsed only if none is cached.
                if (resultCode != RESULT_OK) break;
                // If consent is declined, nothing further happens. After consent the cached
                // account is tried first, and the intent is parsed only when none is cached.
                account = GoogleSignIn.getLastSignedInAccount(this);
                if (account != null) {
                    fetchTokenAsync();

                } else {

                    task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        account = task.getResult(ApiException.class);
                        fetchTokenAsync();

                    } catch (ApiException e) {
                        MyApplication.reportError(e);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static LocationHistoryDataLists getLocationHistoryLists(FlavorSpecificMainAppActivity activity) {
        // The static helpers give outside callers that hold the activity access to its private
        // flow, each forwarding to the matching instance method.
        return activity.locationHistoryLists;
    }

    public static LocationHistoryDataLists setLocationHistoryLists(FlavorSpecificMainAppActivity activity, LocationHistoryDataLists locationHistoryLists) {
        // Returns the value just assigned, the same object that was passed in.
        return activity.locationHistoryLists = locationHistoryLists;
    }

    public static void savePathPref(FlavorSpecificMainAppActivity activity, String pathToFolder) {
        activity.saveLocationPath(pathToFolder);
    }

    public static void ensureHistoryFolder(FlavorSpecificMainAppActivity activity, boolean silent) {
        activity.checkHistoryFolder(silent);
    }

    public static void loadHistoryFromPath(FlavorSpecificMainAppActivity activity, boolean silent, String pathToFolder) {
        activity.parseHistoryFolder(silent, pathToFolder);
    }

    public static void showNewFolderPicker(FlavorSpecificMainAppActivity activity) {
        activity.showNewFolderDialog();
    }

    public static void fetchAndLoadPhotos(FlavorSpecificMainAppActivity activity, boolean loadAllPhotos) {
        activity.fetchTokenAndLoad(loadAllPhotos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_new_location_history_file:

                // Clearing the path first forces checkHistoryFolder to show the download dialog
                // again instead of reparsing the saved folder.
                saveLocationPath("");
                checkHistoryFolder(false);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                // Code 1 checks the current permission state directly rather than reading
                // grantResults. If write access is granted, the folder picker opens; otherwise a
                // long error toast explains why it is needed.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showNewFolderDialog();

                } else {

                    MyApplication.showLongToast(getString(R.string.permission_denied) + ". " +
                            getString(R.string.permission_needed_external_storage), "error");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
