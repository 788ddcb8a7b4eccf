/*
 * Reads a video location from the launching intent's "uri" extra and plays it in a VideoView with
 * standard playback controls.
 */
package com.obvevex.photos.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obvevex.photo_map_for_google_photos.R;

import app.photos.core.ui.BaseActivity;

/**
 * Plays the video given as the "uri" extra; without it the screen closes.
 */
public class VideoPlayerAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = getIntent().getStringExtra("uri");
        if (uri == null) {
            // Returning right after finish() stops the rest of onCreate from running without a
            // location to play.
            finish();
            return;
        }

        setContentView(R.layout.activity_video_player);
        VideoView video = findViewById(R.id.video);

        MediaController controller = new MediaController(this);
        // Anchoring the controller to the video view places its control bar over the video.
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoURI(Uri.parse(uri));
        video.start();
    }
}
