/*
 * Name-keyed cache of backup subfolders, bounded both by entry count and by age. Each entry
 * records its elapsed-realtime insertion time, get discards entries older than the time to live,
 * and LruCache evicts the least recently used names beyond maxSize. Every method is synchronized
 * on the instance.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * Remembers the current backup folder per media type for a while, so that each upload does not
 * ask the server for it.
 */
public class BackupFolderCache {

    private final LruCache<String, Entry> cache;
    private final long timeToLiveMillis;

    public BackupFolderCache(int maxSize, long timeToLiveMillis) {
        // Default LruCache sizing counts each entry as one, so maxSize is a number of names.
        this.cache = new LruCache<>(maxSize);
        this.timeToLiveMillis = timeToLiveMillis;
    }

    /**
     * @return the remembered folder, or null when there is none or it is older than the time to
     * live
     */
    public synchronized BackupSubfolder get(String name) {
        Entry entry = cache.get(name);
        if (entry == null) {
            return null;
        }
        // Elapsed realtime is unaffected by wall-clock changes. With a 60000 ms time to live and
        // insertion at 10000, a read at 70000 still hits (60000 is not greater), while a read at
        // 70001 removes the entry.
        if (SystemClock.elapsedRealtime() - entry.insertedAtMillis > timeToLiveMillis) {
            cache.remove(name);
            return null;
        }
        return entry.folder;
    }

    public synchronized void insert(String name, BackupSubfolder folder) {
        cache.put(name, new Entry(folder, SystemClock.elapsedRealtime()));
    }

    public synchronized void reset() {
        cache.evictAll();
    }

    private static final class Entry {
        final BackupSubfolder folder;
        final long insertedAtMillis;

        Entry(BackupSubfolder folder, long insertedAtMillis) {
            this.folder = folder;
            this.insertedAtMillis = insertedAtMillis;
        }
    }
}
