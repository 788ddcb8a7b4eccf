/*
 * Stores the media item list as a Kryo file in the app's cache directory and reads it back. save
 * overwrites the file under one fixed name and only logs failures. load returns null when the file
 * is missing or reading fails; otherwise it calls syncFromSerializable on every item before
 * returning the list.
 */
package app.loader.cache;

import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaItemListCache {

    public static String getCacheFileName() {
        return "mediaItemArrayList.kryo.dump";
    }

    /**
     * Overwrites the cache with an empty list, so a later load returns an empty list rather than
     * null.
     */
    public static void saveEmpty() {
        save(new CopyOnWriteArrayList<>());
    }

    public static void save(CopyOnWriteArrayList<MediaItem> mediaItemArrayList) {
        Kryo kryo;
        Output output = null;
        try {
            File cacheDir = MyApplication.getInstance().getCacheDir();

            Log.d("MediaItemListCH", "Saving...");

            kryo = new Kryo();
            // The FileOutputStream replaces any earlier file contents, so a failed write can leave
            // a partial file behind.
            output = new Output(new FileOutputStream(new File(cacheDir, getCacheFileName())));
            kryo.writeObject(output, mediaItemArrayList);

            Log.d("MediaItemListCH", "Done");
        } catch (Exception e) {
            Log.d("MediaItemListCH", "Error");
            e.printStackTrace();
        } finally {
            // Closing flushes Kryo's output buffer into the file; without it the written data can
            // be cut short.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

    public static CopyOnWriteArrayList<MediaItem> load() {
        Kryo kryo;
        Input input = null;
        try {
            Log.d("MediaItemListCH", "Restoring...");

            kryo = new Kryo();
            File cacheDir = MyApplication.getInstance().getCacheDir();
            input = new Input(new FileInputStream(new File(cacheDir, getCacheFileName())));

            // readObject is given the concrete class, so the file must hold a
            // CopyOnWriteArrayList, as save writes it.
            CopyOnWriteArrayList<MediaItem> mediaItemArrayList = kryo.readObject(input, CopyOnWriteArrayList.class);
            for (MediaItem item: mediaItemArrayList) {
                item.syncFromSerializable();
            }

            input.close();

            Log.d("MediaItemListCH", "Done");
            return mediaItemArrayList;
        } catch (FileNotFoundException e) {
            // do nothing (not yet cached)
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        // Reached on a missing file or any read error, so callers must treat null as no cache.
        return null;
    }

}
