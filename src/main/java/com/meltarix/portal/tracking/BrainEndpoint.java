/*
 * Turns each tracker pixel request into tracking URLs. An index section is also sent at once as a
 * single URL built from a template, and every event is added to one batch held in a static field
 * that all instances share. The batch helper is created lazily, on the first pixel or forced send,
 * from the account given at that time; later calls reuse it unchanged. Finished batch URLs go on
 * the common work queue, and forceSend also spawns a worker thread.
 */
package com.meltarix.portal.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.string.StringHashUtils;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.helper.UiPackageInfo;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.manager.MobstatManager;

import de.melvovel.mobile.android.mail.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import timber.log.Timber;

/**
 * Tracker endpoint that uses brain.
 */
public class BrainEndpoint implements TrackerEndpoint {
    /**
     * Cached helper to avoid unnecessary creation.
     */
    private static volatile BatchTrackingHelper batchTrackingHelper;

    @Override
    public void submitPixel(Context uiContext, Account account, HostTrackerSection section, String labels) throws Exception {
        sendPixel(uiContext, account, section.getBrainPixelSection(), labels);
    }

    private void sendPixel(Context uiContext, Account account, String brainPixelSection, String labels) throws URISyntaxException {
        Random rand = new Random();
        // Without an account the ids are random: an "undef." id built from the time and a random
        // int, a SHA-1 of a random double, recognition "r" and unknown push state.
        String uuid = "undef." + Long.toString(System.currentTimeMillis()) + "." + rand.nextInt(Integer.MAX_VALUE);
        String userHash = StringHashUtils.sha1(Double.toHexString(rand.nextDouble())).toLowerCase();
        String mobstatUUIDRecognition = "r";
        Boolean isPush = null;

        if (account != null) {
            String emailAddress = account.getEmail();
            // With an account the stored mobstat UUID is preferred (recognition "u"), with a SHA-1
            // of the email as fallback ("e"). The other id is "def." plus an MD5 of the email, and
            // push is on unless the folder push mode is NONE.
            userHash = MobstatManager.getMobstatUUID(account.getUuid());
            mobstatUUIDRecognition = "u";

            if (userHash == null) {
                userHash = StringHashUtils.sha1(emailAddress).toLowerCase();
                mobstatUUIDRecognition = "e";
            }
            uuid = "def." + StringHashUtils.md5(emailAddress);
            isPush = account.getFolderPushMode() != Account.FolderMode.NONE;
        }

        // Only the index section produces an immediate single pixel; every section, index
        // included, is also batched below.
        if (brainPixelSection.equals(TrackerSection.INDEX.getBrainPixelSection())) {
            String baseUrl = getNedstatBaseURL(uiContext, uuid, userHash, brainPixelSection, isPush);
            URI uri = addLabels(baseUrl, labels);
            TrackerCommon.addToWorkQueue(uri);
        }

        //Batch tracking
        if (batchTrackingHelper == null) {
            // The helper is built only when none exists, so the account passed here fixes its
            // identifiers for every later event. A missing account UUID leaves it without a
            // MobsiManager.
            String accountUuid = null;
            if (account != null) {
                accountUuid = account.getUuid();
            }
            MobsiManager mobsiManager = (accountUuid != null) ? new MobsiManager(accountUuid) : null;

            setBatchTrackingHelper(new BatchTrackingHelper(uiContext.getApplicationContext(),
                    uuid,
                    userHash,
                    isPush,
                    mobstatUUIDRecognition,
                    mobsiManager,
                    new FirebaseWrapper()));
        }

        BatchTrackingHelper.TrackingEvent trackingEvent = new BatchTrackingHelper.TrackingEvent(brainPixelSection, labels);
        Timber.v("Event: %s", trackingEvent);
        // A non-null result means the batch hit its length limit and is now a complete URL ready
        // for queueing.
        String eventString = batchTrackingHelper.addEvent(trackingEvent);

        if (!TextUtils.isEmpty(eventString)) {
            Timber.v("Batched url: %s", eventString);
            TrackerCommon.addToWorkQueue(new URI(eventString));
        }
    }

    protected URI addLabels(String uri, String labels) throws URISyntaxException {
        // Labels are appended with a leading ampersand only when non-empty, so null or empty
        // labels leave the URL unchanged.
        if (labels != null && labels.length() > 0) {
            uri += "&" + labels;
        }

        return new URI(uri);
    }

    protected String getNedstatBaseURL(Context uiContext, String uuid, String userHash, String brainPixelSection, Boolean isPush) {
        String time = String.valueOf(System.currentTimeMillis());
        String pushSet = "-1";
        if (isPush != null) {
            pushSet = isPush ? "1" : "0";
        }

        // The "def." or "undef." id fills {USERHASH} and the hash fills {UASHASH}.
        return uiContext.getString(R.string.nedstat_tracking_url)
                .replace("{USERHASH}", uuid)
                .replace("{DEVICE}", Build.DEVICE)
                .replace("{OS}", String.valueOf(Build.VERSION.SDK_INT))
                .replace("{VERSION}", getVersionCode(uiContext))
                .replace("{SECTION}", brainPixelSection)
                .replace("{UNIXMSTS}", time)
                .replace("{PUSH_ACTIVATED}", pushSet)
                .replace("{UASHASH}", userHash);
    }

    protected String getVersionCode(Context uiContext) {
        String versionCode;
        UiPackageInfo uiPackageInfo = UiPackageInfo.fromContext(uiContext);

        // Version name and version code joined by a hyphen.
        versionCode = uiPackageInfo.getVersionName() + "-" + uiPackageInfo.getVersionCode();

        return versionCode;
    }

    /**
     * Derives the same identifiers as sendPixel but only builds the helper; it is used when a
     * forced send finds no helper yet.
     */
    private BatchTrackingHelper initBatchTrackingHelper(Context uiContext, Account account) {
        Random rand = new Random();
        String uuid = "undef." + Long.toString(System.currentTimeMillis()) + "." + rand.nextInt(Integer.MAX_VALUE);
        String userHash = StringHashUtils.sha1(Double.toHexString(rand.nextDouble())).toLowerCase();
        String mobstatUUIDRecognition = "r";
        Boolean isPush = null;

        if (account != null) {
            String emailAddress = account.getEmail();
            userHash = MobstatManager.getMobstatUUID(account.getUuid());
            mobstatUUIDRecognition = "u";

            if (userHash == null) {
                userHash = StringHashUtils.sha1(emailAddress).toLowerCase();
                mobstatUUIDRecognition = "e";
            }
            uuid = "def." + StringHashUtils.md5(emailAddress);
            isPush = (account.getFolderPushMode() != Account.FolderMode.NONE);
        }

        String accountUuid = null;
        if (account != null) {
            accountUuid = account.getUuid();
        }
        MobsiManager mobsiManager = (accountUuid != null) ? new MobsiManager(accountUuid) : null;

        return new BatchTrackingHelper(uiContext.getApplicationContext(),
                uuid,
                userHash,
                isPush,
                mobstatUUIDRecognition,
                mobsiManager,
                new FirebaseWrapper());
    }

    public void forceSend(Context uiContext) {
        Timber.v("Forced to send batched events if any available.");
        Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();

        if (batchTrackingHelper == null) {
            Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
            Account[] accounts = preferences.getAccounts();
            // With no stored accounts, the helper is built from random identifiers.
            Account account = (accounts.length > 0) ? accounts[0] : null;
            setBatchTrackingHelper(initBatchTrackingHelper(uiContext, account));
        }

        String url = batchTrackingHelper.getCurrentBatchedUrl();
        // Events begin with "?n=", so this skips a URL that holds only the base part. Queueing
        // errors are logged and not rethrown.
        if (!TextUtils.isEmpty(url) && url.contains("?n")) {
            Timber.d("Batched url: %s", url);
            try {
                TrackerCommon.addToWorkQueue(new URI(url));
                TrackerCommon.spawnWorkerThead(applicationContext);
            } catch (Exception e) {
                Timber.e(e, "Tracking-preparations failed");
            }
        }
    }

    private static void setBatchTrackingHelper(BatchTrackingHelper batchTrackingHelper) {
        // Replaces the helper for every BrainEndpoint instance, since the field is static.
        BrainEndpoint.batchTrackingHelper = batchTrackingHelper;
    }
}
