/*
 * Holds thumbnail cache settings collected through the Builder: whether the disk cache is on and
 * where it lives, whether the memory cache is on, and the recycle policy. build copies the
 * Builder's current values into final fields, so later changes to the Builder do not reach a cache
 * already built. Any value never set stays false or null.
 */
package com.obvevex.photos.utils.disk_cache;

import android.content.Context;

import java.io.File;

/**
 * Thumbnail cache settings.
 */
public class BitmapLruCache {

    public enum RecyclePolicy {
        /**
         * ALWAYS is the only policy there is.
         */
        ALWAYS
    }

    public final boolean diskCacheEnabled;
    public final File diskCacheLocation;
    public final boolean memoryCacheEnabled;
    public final RecyclePolicy recyclePolicy;

    /**
     * Reads the Builder's fields as they stand at this call.
     */
    public BitmapLruCache(Builder builder) {
        diskCacheEnabled = builder.diskCacheEnabled;
        diskCacheLocation = builder.diskCacheLocation;
        memoryCacheEnabled = builder.memoryCacheEnabled;
        recyclePolicy = builder.recyclePolicy;
    }

    public static class Builder {
        public boolean diskCacheEnabled;
        public File diskCacheLocation;
        public boolean memoryCacheEnabled;
        public RecyclePolicy recyclePolicy;

        public Builder(Context context) {
        }

        public Builder setDiskCacheEnabled(boolean enabled) {
            diskCacheEnabled = enabled;
            return this;
        }

        public Builder setDiskCacheLocation(File location) {
            diskCacheLocation = location;
            return this;
        }

        public Builder setMemoryCacheEnabled(boolean enabled) {
            memoryCacheEnabled = enabled;
            return this;
        }

        public Builder setRecyclePolicy(RecyclePolicy policy) {
            recyclePolicy = policy;
            return this;
        }

        public BitmapLruCache build() {
            return new BitmapLruCache(this);
        }
    }
}
