/*
 * Decides whether to show the update screen. check throttles on the time of the last usable
 * download kept in ForceUpdateStorage, fetches the rule list synchronously through
 * ForceUpdateBackend, picks the rule for versionCode and starts ForceUpdateActivity with the
 * rule's text, type and optional title. The dont-show-again time, written into the same storage by
 * setDontShowAgain, gates soft updates.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Downloads the update rules at most once per refresh period (or whenever forced) and shows
 * {@link ForceUpdateActivity} when a rule matches this version of the app. A hard update is shown
 * every time; a soft update not within the delay period after the user chose not to be asked
 * again.
 */
public class ForceUpdateController {

    private final Context context;
    private final String forceUpdateUrl;
    private final int versionCode;
    private final long delayPeriod;
    private final long refreshPeriod;
    private final ForceUpdateBackend backend;
    private final ForceUpdateStorage storage;

    public ForceUpdateController(Context context, String forceUpdateUrl, int versionCode, long delayPeriod,
                                 long refreshPeriod, ForceUpdateBackend backend) {
        // The application context is kept, which is why the launch in showUpdate needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.forceUpdateUrl = forceUpdateUrl;
        this.versionCode = versionCode;
        this.delayPeriod = delayPeriod;
        this.refreshPeriod = refreshPeriod;
        this.backend = backend;
        this.storage = new ForceUpdateStorage(context);
    }

    /**
     * @return the scheme and authority of the rules' URL, the base URL of {@link ForceUpdateBackend}
     */
    public static String getUrlEndpoint(String forceUpdateUrl) {
        Uri uri = Uri.parse(forceUpdateUrl);
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
    }

    /**
     * Blocks while the rules are downloaded.
     */
    public void check(boolean force) {
        long now = System.currentTimeMillis();
        // e.g. with refreshPeriod 3600000 a call 10 minutes after the last stored check returns
        // early; a never-checked app has 0 stored.
        if (!force && now - storage.getLastCheck() < refreshPeriod) {
            return;
        }
        try {
            // execute is synchronous network I/O, so callers must stay off the main thread.
            Response<List<ForceUpdateResponse>> response = backend.getForceUpdateResponses(forceUpdateUrl).execute();
            if (!response.isSuccessful() || response.body() == null) {
                Timber.w("Force update rules could not be loaded: HTTP %d", response.code());
                return;
            }
            // The time is stored only after a usable response, so a failed download is retried on
            // the next call.
            storage.setLastCheck(now);
            ForceUpdateResponse match = ForceUpdateResponse.getMatchingResponse(response.body(), versionCode);
            // A hard rule always shows; a soft one only once now is at least delayPeriod past the
            // dont-show-again time, e.g. chosen 1 hour ago with a 24-hour delay it stays hidden.
            if (match != null && (ForceUpdateResponse.HARD.equals(match.getUpdate().getType())
                    || now - storage.getDontShowAgainSince() >= delayPeriod)) {
                showUpdate(match.getUpdate());
            }
        } catch (IOException e) {
            // Only I/O errors are caught; runtime exceptions reach the caller.
            Timber.w(e, "Force update check failed");
        }
    }

    private void showUpdate(ForceUpdateResponse.Update update) {
        Intent intent = new Intent(context, ForceUpdateActivity.class)
                .putExtra(ForceUpdateActivity.EXTRA_UPDATE_TEXT, update.getText())
                .putExtra(ForceUpdateActivity.EXTRA_UPDATE_TYPE, update.getType())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The title extra is left out rather than put as null.
        if (update.getTitle() != null) {
            intent.putExtra(ForceUpdateActivity.EXTRA_UPDATE_TITLE, update.getTitle());
        }
        context.startActivity(intent);
    }
}
