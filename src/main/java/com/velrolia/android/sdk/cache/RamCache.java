/*
 * Holds downloaded bytes in memory, keyed by URL, in one shared instance built when the class
 * loads; callers check containsFile, then get, or store with cache.
 */
package com.velrolia.android.sdk.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a RAM cache for the SDK.
 */
public class RamCache {

    private Map<String, CachedFile> files;
    private static RamCache instance = new RamCache();

    private RamCache() {
        files = new HashMap<>();
    }

    public boolean containsFile(String url) {
        return files.containsKey(url);
    }

    /**
     * Returns null when the URL was never cached.
     */
    public CachedFile get(String url) {
        return files.get(url);
    }

    /**
     * Caching the same URL again replaces the earlier entry.
     */
    public void cache(String url, byte[] data) {
        files.put(url, new CachedFile(data));
    }

    public static RamCache getInstance() {
        return instance;
    }

}
