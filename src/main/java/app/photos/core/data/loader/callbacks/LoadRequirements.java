package app.photos.core.data.loader.callbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * What a load needs besides the items; fields not loaded stay as set here.
 */
public class LoadRequirements {
    /**
     * Favourite flag per item hash (MediaItem.calculateHashCode).
     */
    public HashMap<Integer, Boolean> mediaInfoByHash = new HashMap<>();
    public HashSet<String> hiddenFolders;
    public ArrayList<String> mediaFolders;
    public ArrayList<String> albums;
    public ArrayList<String> extraFolders;
    public File externalStorageDirectory;
}
