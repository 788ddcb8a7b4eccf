/*
 * Shows one media item passed in as an intent's data URI, outside the app's own gallery, with a
 * toolbar offering info and delete actions. onCreate builds a MediaItem from the intent's URI and
 * MIME type, loads the picture into a zoomable PhotoView with Glide, and then calls refreshDetails
 * to set the title and the video badge. Tapping the photo opens the video player only when the
 * item was classed as video. The menu opens an info dialog, or asks for confirmation before
 * deleting the item and closing.
 */
package com.obvevex.photos.details.details_standalone;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvevex.photo_map_for_google_photos.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.video.VideoPlayerAppActivity;

import app.photos.core.data.edit.MediaItemWriter;
import main.photos.core.dialogs.ConfirmDialog;
import app.photos.core.dialogs.info.MediaInfoDialog;
import app.photos.core.ui.BaseActivity;

public class DetailsStandaloneAppActivity extends BaseActivity {

    public ImageView videoIndicator;
    public PhotoView photoView;
    public MediaItem mediaItem;
    public Toolbar toolbar;

    /**
     * Must run after mediaItem is set, which is why onCreate calls it last. Media type 0 shows the
     * play badge; any other type makes it INVISIBLE, so the badge stays laid out but is not drawn.
     */
    public final void refreshDetails() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mediaItem.getName());
        }
        // media type 0 is a video
        if (mediaItem.getMediaType().byteValue() == 0) {
            videoIndicator.setVisibility(View.VISIBLE);
        } else {
            videoIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme("full");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_standalone);


        toolbar = findViewById(R.id.toolbar);
        photoView = findViewById(R.id.main_standalone_image);
        videoIndicator = findViewById(R.id.media_is_video);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // Without a data URI there is nothing to show, so the error is reported and the activity
        // closes. The return keeps the code below from reading a null URI.
        if (getIntent().getData() == null) {


            MyApplication.showLongToastRes(R.string.details_not_found, "error");
            finish();
            return;
        } else {

            // A non-null MIME type without "image" in it, such as "video/mp4", becomes media type
            // 0 (video). Image types and a missing type become type 1. The name is left empty in
            // both cases.
            if (getIntent().getType() != null && !getIntent().getType().contains("image")) {
                mediaItem = new MediaItem(getIntent().getData().toString(), "", (byte) 0, getIntent().getType());
            } else {
                mediaItem = new MediaItem(getIntent().getData().toString(), "", (byte) 1, getIntent().getType());
            }
        }

        // Memory caching is skipped for this load. A thumbnail at 0.2 of full size is shown while
        // the full image loads.
        Glide.with(this).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true)).load(getIntent().getData()).thumbnail(0.2f).into(photoView);
        // The player opens only for type 0 items, with the URI passed as the "uri" extra. Any
        // exception is reported instead of escaping the listener.
        photoView.setOnPhotoTapListener((view, x, y) -> {
            try {
                if (mediaItem.getMediaType().byteValue() == 0) {
                    Intent intent = new Intent(this, VideoPlayerAppActivity.class);
                    intent.putExtra("uri", mediaItem.getUri().toString());
                    startActivity(intent);
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        });

        refreshDetails();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_standalonedetails, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_info:
                new MediaInfoDialog(this, mediaItem);
                break;
            case R.id.action_delete:
                // The item is deleted only after the user confirms. If the delete throws, the
                // error is reported and the screen stays open; on success the activity finishes.
                new ConfirmDialog(this, (dialog, which) -> {
                    try {
                        MediaItemWriter.delete(this, mediaItem);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                        return;
                    }
                    finish();
                    onBackPressed();
                });
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }

        // Returns true for every item, including those handed to the superclass.
        return true;
    }


}
