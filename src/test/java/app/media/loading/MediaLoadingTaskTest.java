/*
 * Drives MediaLoadingTask against the fake TestMediaStore, which is registered before each test.
 * Images must come first, newest first, followed by videos, with progress reports along the way. A
 * repeated load must reuse the same item objects and report no change until a row disappears.
 * Items in a hidden folder must be dropped, including ones loaded earlier.
 */
package app.media.loading;

import android.provider.MediaStore;

import com.obvevex.photos.data.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.photos.core.data.loader.callbacks.MediaProgressListener;
import app.photos.core.data.store.LoadedMediaStore;
import main.photos.core.settings.prefs.PreferenceUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaLoadingTaskTest {

    static final android.net.Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void setUp() {
        LoadedMediaStore.items.clear();
        TestMediaStore.register();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and runs the main looper each time so
     * the completion callback can be delivered; returns null if the callback never arrives.
     */
    static Boolean load(MediaProgressListener progress) throws Exception {
        // A one-element array lets the lambda store the result, since captured locals must be
        // effectively final.
        Boolean[] result = {null};
        new MediaLoadingTask(changed -> result[0] = changed, progress).execute();
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    static void addImage(long id, String path, long dateAdded) throws Exception {
        TestMediaStore.add(IMAGES, id, TestMediaStore.jpeg(path), "image/jpeg", dateAdded);
    }

    @Test
    public void loadsImagesThenVideosNewestFirstWithProgress() throws Exception {
        addImage(1, "DCIM/Camera/a.jpg", 100);
        // Only the folder of the c.jpg path is used, so the video file sits next to the images in
        // DCIM/Camera.
        File video = new File(TestMediaStore.jpeg("DCIM/Camera/c.jpg").getParent(), "c.mp4");
        video.createNewFile();
        TestMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3, video, "video/mp4", 300);
        addImage(2, "DCIM/Camera/b.jpg", 200);
        int[] last = new int[4];

        assertTrue(load((type, progress, max, percent) -> {
            last[0] = type; last[1] = progress; last[2] = max; last[3] = percent;
        }));
        // Images come first, newest first (b at 200, then a at 100), followed by the video, even
        // though its date of 300 is the newest.
        assertEquals("[b.jpg, a.jpg, c.mp4]", LoadedMediaStore.items.toString());
        // The video item carries media type 0.
        assertEquals(0, (byte) LoadedMediaStore.items.get(2).getMediaType());
        // The folder name is the file's immediate parent folder.
        assertEquals("Camera", LoadedMediaStore.items.get(0).getFolderName());
        // The last progress report reads type 0, 3 of 3, 100 percent.
        assertArrayEquals(new int[]{0, 3, 3, 100}, last);
    }

    @Test
    public void reusesLoadedItemsAndReportsNoChangeUntilARowGoes() throws Exception {
        addImage(1, "DCIM/Camera/a.jpg", 100);
        addImage(2, "DCIM/Camera/b.jpg", 200);
        assertTrue(load(null));
        List<MediaItem> before = new ArrayList<>(LoadedMediaStore.items);

        // A second load over unchanged rows reports false and keeps the very same objects.
        assertFalse(load(null));
        assertSame(before.get(0), LoadedMediaStore.items.get(0));
        assertSame(before.get(1), LoadedMediaStore.items.get(1));

        // Removing the second row (b.jpg) makes the next load report a change and drop b.
        TestMediaStore.rows.remove(1);
        assertTrue(load(null));
        assertEquals("[a.jpg]", LoadedMediaStore.items.toString());
    }

    @Test
    public void dropsLoadedAndNewItemsOfHiddenFolders() throws Exception {
        addImage(1, "DCIM/Camera/a.jpg", 100);
        addImage(2, "Pictures/Hidden/b.jpg", 200);
        assertTrue(load(null));
        assertEquals(2, LoadedMediaStore.items.size());

        // The hidden-folders set holds the bare folder name, not a path.
        PreferenceUtils.set(RuntimeEnvironment.getApplication(), "pref_hidden_folders", Collections.singleton("Hidden"));
        addImage(3, "Pictures/Hidden/c.jpg", 300);
        // Both b, which was already loaded, and c, which is new, are dropped, and the load reports
        // a change.
        assertTrue(load(null));
        assertEquals("[a.jpg]", LoadedMediaStore.items.toString());
    }
}
