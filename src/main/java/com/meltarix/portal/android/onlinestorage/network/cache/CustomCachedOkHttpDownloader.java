/*
 * Implements Picasso's Downloader on top of OkHttp. The constructor derives a client from the
 * given one with a 50 MiB disk cache in the given folder. load runs each request synchronously on
 * that client, and shutdown closes the cache.
 */
package com.meltarix.portal.android.onlinestorage.network.cache;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso's downloader for thumbnails: the shared OkHttp client with its own disk cache in the
 * given folder.
 */
public class CustomCachedOkHttpDownloader implements Downloader {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final long CACHE_SIZE = 50L * 1024 * 1024;

    private final OkHttpClient client;
    private final Cache cache;

    public CustomCachedOkHttpDownloader(OkHttpClient client, File cacheDirectory) {
        cache = new Cache(cacheDirectory, CACHE_SIZE);
        // newBuilder shares the connection pool and dispatcher of the given client, while the
        // given client itself stays without this cache.
        this.client = client.newBuilder().cache(cache).build();
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        return client.newCall(request).execute();
    }

    @Override
    public void shutdown() {
        try {
            cache.close();
        } catch (IOException ignored) {
            // the cache is closed for good either way
        }
    }
}
