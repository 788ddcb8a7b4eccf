package app.locationhistory.io;

import android.os.Environment;
import android.util.Log;

import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LocationHistoryLoader {

    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        // The 'Z' suffix marks UTC times.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Prefers the standard Takeout path, then the first entry ending in ".kml" in archive order.
     * The ZipFile is left open inside the returned source so the entry can be read later. Throws
     * if no such entry exists.
     */
    public static KmlZipSource openKmlSource(File zipFile) throws Exception {
        ZipFile zip = new ZipFile(zipFile);

        // get default entry

        final String defaultEntryPath = "Takeout/Location History/Location History.kml";
        final ZipEntry defaultEntry = zip.getEntry(defaultEntryPath);
        if (defaultEntry != null) {
            Log.d("LocationHistoryDL", String.format("Default KML file found (%s)", defaultEntryPath));
            return new KmlZipSource(defaultEntry, zip);
        }

        // get first *.kml entry

        Enumeration<? extends ZipEntry> zipEntries = zip.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            String entryName = entry.getName();
            if (entryName != null && entryName.endsWith(".kml")) {
                Log.d("LocationHistoryDL", String.format("KML file found with name/path %s", entryName));
                return new KmlZipSource(entry, zip);
            }
        }

        // no *.kml file found

        zip.close();
        throw new Exception("No *.kml files found in ZIP archive. Please make sure you selected the KML format during the export/download");
    }

    /**
     * Searches the given directory for the Google Takeout file that sorts last by name
     */
    public static File findTakeoutZip(String dir) throws FileNotFoundException {
        // build filename filter
        final String filePrefix = "takeout-";
        final String fileExt = ".zip";

        // Matches names such as "takeout-a.zip" or "takeout-b-001.zip".
        FilenameFilter fileFilter = (file, filename) -> filename.startsWith(filePrefix) && filename.endsWith(fileExt);

        // use the filter to list files
        File[] files = new File(dir).listFiles(fileFilter);
        if (files == null || files.length == 0) {
            throw new FileNotFoundException(String.format("No ZIP files with pattern %s*%s found in directory %s", filePrefix, fileExt, dir));
        }

        // sort by file name
        Arrays.sort(files);

        // return the last matched file
        return files[files.length - 1];
    }

    /**
     * Falls back to the external storage root when no Download/ directory exists.
     */
    public static String getDownloadDirectory() {
        File externalStorageDir = Environment.getExternalStorageDirectory();

        // Download/ directory or fallback to the external storage root
        File file = new File(externalStorageDir, "Download");
        if (!file.exists()) {
            file = externalStorageDir;
        }

        return file.getAbsolutePath();
    }

    public static LocationHistoryDataLists getCached(String zipEntryTimestamp) {
        return LocationHistoryCache.restore(zipEntryTimestamp);
    }

    /**
     * Yields the same cache key that load() uses, without parsing the KML.
     */
    public static String getSourceTimestamp(String downloadsDirPath) throws Exception {
        File zipFile = findTakeoutZip(downloadsDirPath);
        Log.d("LocationHistoryDL", String.format("Using file %s...", zipFile));

        KmlZipSource zipSource = openKmlSource(zipFile);
        zipSource.zipFile.close();
        return String.valueOf(zipSource.entry.getTime());
    }

    /**
     * Loads the content of the given ZIP file's Takeout file
     */
    public static LocationHistoryDataLists load(String downloadsDirPath) throws Exception {
        // get Google Takeout ZIP file

        File zipFile = findTakeoutZip(downloadsDirPath);
        Log.d("LocationHistoryDL", String.format("Using file %s...", zipFile));

        // get *.kml entry inside ZIP file

        KmlZipSource zipSource = openKmlSource(zipFile);
        // ZipEntry.getTime() is epoch milliseconds, or -1 when the archive stores no time.
        String zipEntryTimestamp = String.valueOf(zipSource.entry.getTime());

        // check cache for the same entry time;
        // that way we can be sure if the ZIP file changed, even if it has the same relative path

        LocationHistoryDataLists cachedLists = LocationHistoryCache.restore(zipEntryTimestamp);
        if (cachedLists != null) {
            zipSource.zipFile.close();
            return cachedLists;
        }

        // not cached, parse KML file from ZIP file

        Log.d("LocationHistoryDL", "Loading...");

        // Both lists are kept index-aligned: timestamps[i] belongs to locations[i].
        ArrayList<Long> timestamps = new ArrayList<>();
        ArrayList<String> locations = new ArrayList<>();

        // loading & parsing

        InputStream fis = null;
        Scanner sc = null;

        try {
            fis = zipSource.zipFile.getInputStream(zipSource.entry);
            sc = new Scanner(fis, "UTF-8");

            String line;
            String gps, latPrev = null;
            String date, datePrev = null;
            boolean skip = false;

            while (sc.hasNextLine()) {
                line = sc.nextLine();

                // only the line right after a duplicated date is skipped
                if (skip) {
                    skip = false;
                    continue;
                }

                // get time

                if (line.contains("<when>")) {
                    // 6 is the length of "<when>"; the opening and closing tags must be on the
                    // same line.
                    date = line.substring(line.indexOf("<when>") + 6, line.indexOf("</when>"));

                    // to remove seconds from date and clean duplicated entries

                    final String datePrevCompareStr = date.substring(0, 16);

                    if (datePrev == null || !datePrevCompareStr.equals(datePrev)) {
                        timestamps.add(dateFormat
                                .parse(date)
                                .getTime()
                        );

                        datePrev = datePrevCompareStr;
                    } else {
                        skip = true;
                    }

                    continue;
                }

                // get position

                if (line.contains("<gx:coord>")) {
                    // 10 is the length of "<gx:coord>"; the value is space-separated, e.g. "8.5
                    // 47.3 0".
                    gps = line.substring(line.indexOf("<gx:coord>") + 10, line.indexOf("</gx:coord>"));

                    // only one point per latitude/longitude, only the first timestamp

                    String latLng = gps.substring(0, gps.lastIndexOf(" "));
                    if (latPrev == null || !latPrev.equals(latLng)) {
                        // keep last value
                        latPrev = latLng;
                        locations.add(gps);
                    } else {
                        // Drops the timestamp added for this point so both lists keep the same
                        // length.
                        timestamps.remove(timestamps.size() - 1);
                    }
                }
            }

            // note that Scanner suppresses exceptions
            if (sc.ioException() != null) {
                throw sc.ioException();
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (sc != null) {
                sc.close();
            }
            zipSource.zipFile.close();
        }

        // caching & returning

        LocationHistoryDataLists result = new LocationHistoryDataLists(timestamps, locations, false);
        // Cache write errors are swallowed inside save, so the parsed result is returned either
        // way.
        LocationHistoryCache.save(zipEntryTimestamp, result);

        Log.d("LocationHistoryDL", "Done");

        return result;
    }
}
