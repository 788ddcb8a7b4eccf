/*
 * Holds an open ZIP archive with its chosen KML entry, so the entry can be read and the archive
 * closed.
 */
package app.locationhistory.io;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Per-ZIP artifacts
 */
public class KmlZipSource {

    public ZipEntry entry;
    public ZipFile zipFile;

    public KmlZipSource(ZipEntry entry, ZipFile zipFile) {
        this.entry = entry;
        this.zipFile = zipFile;
    }
}
