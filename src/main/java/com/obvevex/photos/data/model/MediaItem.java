/*
 * A photo or video whose identity is its type, key and name: equals and hashCode use only these,
 * and calculateHashCode lets other code build the same hash without an item. The constructor and
 * setters keep each transient Uri and LatLng in step with its plain String or Double copy. After
 * Kryo reads an item, syncFromSerializable must be called before getUri, getThumbUri or
 * getPosition return anything. fromUri builds an item for one URI and, for images, reads the date
 * and position from EXIF.
 */
package com.obvevex.photos.data.model;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;

import app.data.exif.ExifReader;
import app.util.DateUtils;
import app.util.FileUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Objects;

/**
 * One photo or video. Kryo writes it with its field serializer: Uri and LatLng fields are
 * transient and mirrored in plain fields, which syncFromSerializable turns back.
 */
public class MediaItem {

    /**
     * For MediaQuery rows this is the row's content URI string, while fromUri uses the URI string
     * it was given.
     */
    private String key;
    private String name;
    private String folderName;
    /**
     * 1 marks an image and 0 everything else.
     */
    private byte type;
    private boolean favorite;
    private String mimeType;
    private Calendar dateTaken;
    /**
     * File length in bytes, or null when no local file was found.
     */
    private Long size;
    /**
     * Favourite flag from the device's media info; null when unknown.
     */
    private Boolean mediaInfo;

    /**
     * Kryo skips transient fields, so these four are rebuilt from the plain copies below.
     */
    private transient Uri uri;
    private transient Uri thumbUri;
    private transient LatLng position;
    private transient LatLng estimatedPosition;

    // plain copies of the transient fields, written by Kryo
    private String uriString;
    private String thumbUriString;
    /**
     * Boxed so that null can mean "no position"; both halves must be set for a position to be
     * rebuilt.
     */
    private Double lat, lng;
    private Double estimatedLat, estimatedLng;

    private MediaItem() {
        // for Kryo
    }

    public MediaItem(String uri, String name, byte type, String mime) {
        // The key is reused as the URI. Folder, date, size, positions and media info stay null,
        // and favourite is false.
        this(uri, name, null, type, false, mime, null, null, null, null, null, Uri.parse(uri));
    }

    public MediaItem(String key, String name, String folderName, byte type, boolean favorite, String mimeType,
                     Calendar dateTaken, Long size, LatLng position, LatLng estimatedPosition,
                     Boolean mediaInfo, Uri uri) {
        this.key = key;
        this.name = name;
        this.folderName = folderName;
        this.type = type;
        this.favorite = favorite;
        this.mimeType = mimeType;
        this.dateTaken = dateTaken;
        this.size = size;
        this.mediaInfo = mediaInfo;
        // The setters are used instead of plain assignment so the serialisable copies are filled
        // as well.
        setPosition(position);
        setEstimatedPosition(estimatedPosition);
        setUri(uri);
    }

    /**
     * Builds an item for a file:// or content:// URI; date and position come from the EXIF data,
     * the date falls back to the file's modification time.
     */
    public static MediaItem fromUri(Context context, Uri uri) throws Exception {
        File file = FileUtils.getFileFromUri(context, uri);
        String name = file != null ? file.getName() : uri.getLastPathSegment();
        String folderName = file != null && file.getParentFile() != null ? file.getParentFile().getName() : null;

        // The extension is the text after the last dot, lowercased, e.g. "IMG.JPG" gives "jpg". A
        // name with no dot yields the whole name, because lastIndexOf returns -1 and the substring
        // starts at 0.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(name);
        }
        // Only MIME types starting with "image" count as images. An unknown type falls to 0, and
        // no EXIF is read for it.
        byte type = mime != null && mime.startsWith("image") ? (byte) 1 : (byte) 0;

        MediaItem item = new MediaItem(uri.toString(), name, folderName, type, false, mime, null,
                file != null ? file.length() : null, null, null, null, uri);
        if (type == 1) {
            // EXIF reading can throw IOException or ParseException, and either one leaves fromUri.
            item.dateTaken = ExifReader.getDateTaken(context, item);
            item.setPosition(ExifReader.getGpsLocation(context, item));
        }
        if (item.dateTaken == null && file != null) {
            // File.lastModified returns 0 when the time cannot be read, which gives the epoch.
            item.dateTaken = DateUtils.toCalendar(file.lastModified());
        }
        return item;
    }

    public static int calculateHashCode(byte type, String key, String name) {
        // Hashes the same three values equals compares, so equal items share a hash. AlbumProvider
        // hashes (byte) 1 with the content URI and display name, which matches the key and name
        // that MediaQuery gives local images.
        return Objects.hash(type, key, name);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getFolderName() {
        return folderName;
    }

    public Byte getMediaType() {
        return type;
    }

    public Calendar getDateTaken() {
        return dateTaken;
    }

    public Boolean getMediaInfo() {
        return mediaInfo;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        this.uriString = uri != null ? uri.toString() : null;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
        this.thumbUriString = thumbUri != null ? thumbUri.toString() : null;
    }

    /**
     * The item's own position, else the estimated one.
     */
    public LatLng getPosition() {
        // Callers cannot tell from the result whether it is the item's own position or the
        // estimate.
        return position != null ? position : estimatedPosition;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.lat = position != null ? position.latitude : null;
        this.lng = position != null ? position.longitude : null;
    }

    public void setEstimatedPosition(LatLng estimatedPosition) {
        this.estimatedPosition = estimatedPosition;
        this.estimatedLat = estimatedPosition != null ? estimatedPosition.latitude : null;
        this.estimatedLng = estimatedPosition != null ? estimatedPosition.longitude : null;
    }

    /**
     * EXIF can be written only into a JPEG that is a local file.
     */
    public boolean canStoreExif() {
        // Only the exact type "image/jpeg" qualifies, and the file must also exist locally.
        if (!"image/jpeg".equals(mimeType) || uri == null) return false;
        File file = FileUtils.getFileFromUri(MyApplication.getInstance(), uri);
        return file != null && file.exists();
    }

    /**
     * Rebuilds the transient fields from their plain copies after Kryo read the item.
     */
    public void syncFromSerializable() {
        // Each transient field becomes null when its copy is null, and a position needs both its
        // latitude and longitude.
        uri = uriString != null ? Uri.parse(uriString) : null;
        thumbUri = thumbUriString != null ? Uri.parse(thumbUriString) : null;
        position = lat != null && lng != null ? new LatLng(lat, lng) : null;
        estimatedPosition = estimatedLat != null && estimatedLng != null ? new LatLng(estimatedLat, estimatedLng) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        // Folder, date, position and every other field are ignored, so a createLookupItem result
        // equals the full item for the same row.
        return type == other.type && Objects.equals(key, other.key) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return calculateHashCode(type, key, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
