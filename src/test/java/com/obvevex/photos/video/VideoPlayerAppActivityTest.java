/*
 * Checks that VideoPlayerAppActivity loads the "uri" extra into its video view and starts playing
 * it at once.
 */
package com.obvevex.photos.video;

import android.content.Intent;
import android.widget.VideoView;

import com.obvevex.photo_map_for_google_photos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerAppActivityTest {

    @Test
    public void playsTheUriExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAppActivity.class)
                .putExtra("uri", "file:///sdcard/DCIM/v.mp4");
        VideoPlayerAppActivity activity = Robolectric.buildActivity(VideoPlayerAppActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video);
        assertEquals("file:///sdcard/DCIM/v.mp4", shadowOf(video).getVideoURIString());
        // START means start() was called after the Uri was set, and isPlaying confirms it.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(video.isPlaying());
    }
}
