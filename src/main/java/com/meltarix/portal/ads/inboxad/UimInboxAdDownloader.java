/*
 * Fetches inbox ad data over HTTP with a blocking OkHttp call, so callers must stay off the main
 * thread. downloadInboxAds parses the body as a JSON array of InboxAdResponse, and
 * downloadInboxAdHtmlBody returns the body as text. Both go through download(), which turns every
 * failure into null.
 */
package com.meltarix.portal.ads.inboxad;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Downloads the inbox ads of an account, a JSON list, and the HTML body of an ad.
 */
public class UimInboxAdDownloader {

    private final OkHttpClient okHttpClient;
    /**
     * Unknown JSON fields are ignored, so extra fields sent by the server do not make parsing
     * fail.
     */
    private final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Inject
    public UimInboxAdDownloader(@Named("normal") OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Null when the download fails, so the stored ads stay.
     */
    public List<InboxAdResponse> downloadInboxAds(String url) {
        String json = download(url);
        if (json == null) {
            return null;
        }
        try {
            return objectMapper.readValue(json, new TypeReference<List<InboxAdResponse>>() {
            });
        } catch (IOException e) {
            Timber.e(e, "Inbox ads could not be read");
            return null;
        }
    }

    /**
     * An empty body when the download fails.
     */
    public String downloadInboxAdHtmlBody(String url) {
        String body = download(url);
        // Callers cannot tell a failed download from an empty body.
        return body != null ? body : "";
    }

    private String download(String url) {
        // try-with-resources closes the response, and with it the body, on every path;
        // IllegalArgumentException covers a malformed URL rejected by the request builder.
        try (Response response = okHttpClient.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            // Any non-2xx status, or a missing body, counts as a failure.
            if (!response.isSuccessful() || body == null) {
                Timber.w("Inbox ad request %s answered %d", url, response.code());
                return null;
            }
            return body.string();
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "Inbox ad request %s failed", url);
            return null;
        }
    }
}
