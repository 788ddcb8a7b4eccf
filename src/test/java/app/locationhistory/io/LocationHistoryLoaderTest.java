/*
 * Builds temporary folders of takeout ZIP archives and checks LocationHistoryLoader.load. It must
 * parse KML when and coord pairs from the newest archive only, skip points within an already kept
 * minute, and return equal lists from a cache on the second call. A folder with no ZIP, or a ZIP
 * with no KML, must fail with a telling message.
 */
package app.locationhistory.io;

import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Instant;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryLoaderTest {

    /**
     * Overwrites any existing file; try-with-resources closes the stream, so the archive is
     * complete before load reads it.
     */
    static void zip(File file, String entry, String text) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes());
        }
    }

    @Test
    public void newestZipsKmlParsedWithoutDuplicateMinutesThenReadFromCache() throws Exception {
        File dir = Files.createTempDirectory("takeout").toFile();
        // An older archive whose 2020 point must not appear in the result.
        zip(new File(dir, "takeout-1.zip"), "a.kml", "<when>2020-01-01T00:00:00Z</when>\n<gx:coord>0 0 0</gx:coord>\n");
        // The KML sits in a subfolder of the archive, so load must find it below the root.
        zip(new File(dir, "takeout-2.zip"), "x/history.kml",
                "<when>2024-05-18T10:00:05Z</when>\n<gx:coord>1 2 0</gx:coord>\n"
                        + "<when>2024-05-18T10:00:50Z</when>\n<gx:coord>3 4 0</gx:coord>\n"
                        + "<when>2024-05-18T10:05:00Z</when>\n<gx:coord>5 6 0</gx:coord>\n"
                        + "<when>2024-05-18T10:09:00Z</when>\n<gx:coord>5 6 0</gx:coord>\n");

        LocationHistoryDataLists lists = LocationHistoryLoader.load(dir.getPath());
        // 10:00:05 is kept and 10:00:50 dropped as the same minute, 10:05:00 is kept, and 10:09:00
        // is not kept either, although it falls in a new minute; its coordinates equal those of
        // the last kept point.
        assertEquals(List.of("1 2 0", "5 6 0"), lists.locationSortedList);
        // Timestamps are epoch milliseconds, in the same order as the coordinate strings.
        assertEquals(List.of(Instant.parse("2024-05-18T10:00:05Z").toEpochMilli(), Instant.parse("2024-05-18T10:05:00Z").toEpochMilli()), lists.timestampSortedList);
        assertFalse(lists.fromCache);

        // A second call on the unchanged folder is answered from the cache with equal lists.
        LocationHistoryDataLists cached = LocationHistoryLoader.load(dir.getPath());
        assertTrue(cached.fromCache);
        assertEquals(lists.timestampSortedList, cached.timestampSortedList);
        assertEquals(lists.locationSortedList, cached.locationSortedList);
    }

    @Test
    public void folderWithoutZipOrZipWithoutKmlIsReported() throws Exception {
        File dir = Files.createTempDirectory("takeout").toFile();
        try {
            LocationHistoryLoader.load(dir.getPath());
            fail();
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage().startsWith("No ZIP files"));
        }
        // This archive holds only a JSON file, so it passes the ZIP check but fails the KML check;
        // the catch is broad because this test does not fix that exception's type.
        zip(new File(dir, "takeout-1.zip"), "Takeout/Location History/Records.json", "{}");
        try {
            LocationHistoryLoader.load(dir.getPath());
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("No *.kml files"));
        }
    }
}
