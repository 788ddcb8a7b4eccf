/*
 * Shows a map with one marker for each item in LoadedMediaStore.items that has a position, and
 * redraws all markers whenever a LoadingStateEvent arrives on the main thread. onCreate shows the
 * progress indicator and calls the subclass's loadMedia(false) at once, while the map arrives
 * asynchronously and draws its own markers when ready. A static field points at the live screen so
 * other code can reach it. reload cancels any running loadTask before loading again, while refresh
 * loads only when loadTask is null; signing out cancels and empties the shared store.
 */
package main.photos.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.loader.cache.MediaLoadingTask;
import app.photos.core.data.store.LoadedMediaStore;
import app.photos.core.ui.BaseActivity;
import main.photos.core.events.loading.LoadingStateEvent;
import main.photos.core.utils.MediaRequest;

/**
 * The launcher screen's base: a map with one marker per loaded item that has a position, a
 * progress indicator, and the load, reload and sign-out actions. Subclasses do the loading.
 */
public abstract class MediaActivityBase extends BaseActivity {

    /**
     * The open main screen, or null when there is none.
     */
    public static MediaActivityBase current;

    /**
     * Null means no load is running as far as refresh is concerned; cancelLoading cancels the task
     * and resets this to null.
     */
    public MediaLoadingTask loadTask;
    public boolean preferencesChanged = false;
    /**
     * Null until getMapAsync delivers the map; until then drawMarkers returns without drawing.
     */
    public GoogleMap map;

    public abstract void loadMedia(boolean reload);

    public abstract MediaRequest getMediaRequest(MediaItem mediaItem) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout is inflated
        // with it.
        applyTheme("main");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        current = this;
        MyApplication.isAppReady = true;

        // Paired with the unregister in onDestroy; onLoadingStateEvent receives events only
        // between the two.
        EventBus.getDefault().register(this);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(readyMap -> {
            // Items loaded before the map was ready get their markers here, because drawMarkers
            // returned early while map was null.
            map = readyMap;
            drawMarkers();
        });

        // The first load starts when the screen opens.
        showProgress();
        loadMedia(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taking the slot again on resume restores it after a second instance set current in its
        // own onCreate and then went away.
        current = this;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the slot only if this instance still owns it, so a newer screen's reference is
        // not wiped.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingStateEvent(LoadingStateEvent event) {
        // Every event triggers a full redraw, whatever its flags say.
        drawMarkers();
    }

    /**
     * Replaces the map's markers with one per loaded item that has a position.
     */
    public void drawMarkers() {
        if (map == null) return;

        // Clearing first removes markers for items no longer in the store, such as after signOut
        // empties it.
        map.clear();
        for (MediaItem item : LoadedMediaStore.items) {
            LatLng position = item.getPosition();
            if (position != null) {
                map.addMarker(new MarkerOptions().position(position).title(item.getName()));
            }
        }
    }

    public void showProgress() {
        runOnUiThread(() -> findViewById(R.id.progress).setVisibility(View.VISIBLE));
    }

    public void hideProgress() {
        runOnUiThread(() -> findViewById(R.id.progress).setVisibility(View.GONE));
    }

    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        hideProgress();
    }

    /**
     * Unlike refresh, a load in progress is cancelled first, so a new load always starts.
     */
    public void reload(boolean all) {
        cancelLoading();
        showProgress();
        loadMedia(all);
    }

    /**
     * Loads again unless a load is running.
     */
    public void refresh(boolean all) {
        if (loadTask == null) {
            showProgress();
            loadMedia(all);
        }
    }

    public void signOut() {
        cancelLoading();
        LoadedMediaStore.items.clear();
        LoadedMediaStore.notifyChanged();
    }

    public boolean needsStoragePermission() {
        // True while write access to external storage has not been granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in onRequestPermissionsResult with request code 1.
     */
    public void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reload passes true, so it loads everything again; unhandled items go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_sign_out:
                signOut();
                return true;
            case R.id.action_reload:
                reload(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
