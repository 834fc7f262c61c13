/*
 * Refreshes the inbox ads of one account, at most once per configured interval. The next allowed
 * time is read from a shared-preferences file for that account. When that time has passed, it
 * builds a request URL from targeting data and the hashed account id, downloads the ads, keeps the
 * valid ones and fetches HTML for the non-external ones. It then replaces the account's stored ads
 * and saves the next allowed time.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdCommandHelper;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.ads.inboxad.UimInboxAdDownloader;
import com.meltarix.portal.ads.inboxad.UimInboxAdUrlBuilder;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.MobsiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Downloads an inbox ad and persists the data in the db.
 */
public class UpdateInboxAdCommand implements CompletableCommand {

    public static final String TARGETING_NMA_VERS = "vers";

    /**
     * Key holding the epoch-millisecond time after which a new download is allowed.
     */
    private static final String NEXT_TIME_UPDATE = "NativeMessageAdsUpdateTime";

    /**
     * The account uuid is appended to this name, so each account gets its own preferences file and
     * its own timer.
     */
    private static final String NATIVE_MESSAGE_ADS_SHARED_PREFERENCES = "NativeMessageAdspRref";

    private final Account account;

    private final AdvertisementHelper advertisementHelper;

    private final MobsiManager mobsiManager;

    AdCommandHelper adHelper = new AdCommandHelper();

    @Inject
    AditionTargetingProvider aditionTargetingProvider;

    @Inject
    AdvertisementConfigBlock advertisementConfigBlock;

    @Inject
    Context context;

    @Inject
    UimInboxAdDownloader inboxAdDownloader;

    /**
     * Constructor that assigns the needed values.
     *
     * @param accountParam             current used account
     * @param advertisementHelperParam AdvertisementHelper instance
     * @param mobsiManagerParam        MobsiManager instance
     */
    public UpdateInboxAdCommand(final Account accountParam,
            final AdvertisementHelper advertisementHelperParam,
            final MobsiManager mobsiManagerParam) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.advertisementHelper = advertisementHelperParam;
        this.mobsiManager = mobsiManagerParam;
        this.account = accountParam;
    }

    /**
     * Executes command.
     */
    @Override
    public void doCommand() throws CommandException {

        // The value defaults to 0 when nothing has been saved, so the first run for an account
        // always downloads.
        final long nextUpdateTime = getInboxAdTimeOut(context, account.getUuid());
        if (System.currentTimeMillis() > nextUpdateTime) {
            final String inboxAdsUrl = computeInboxAdUrl(advertisementHelper, mobsiManager.getHashedAccountId());
            Timber.e("AditionInboxAdUrl: %s", inboxAdsUrl);

            final List<InboxAdResponse> inboxAdResponseObjects = inboxAdDownloader.downloadInboxAds(inboxAdsUrl);

            // A null list skips persistence, but the timeout below is still saved, so a failed
            // download waits out the full interval.
            if (inboxAdResponseObjects != null) {
                validateInboxAdsAndPersistInDB(inboxAdResponseObjects);
            }

            saveInboxAdTimeout(context, account.getUuid());
        }
    }

    /**
     * Computes the inbox ad url according to user set profile and targeting values.
     *
     * @param hashedUid        current used hashedUid
     * @param advertisementObj current used advertisement object
     * @return the inbox ad url
     */
    private String computeInboxAdUrl(final AdvertisementHelper advertisementObj, final String hashedUid) {

        // These fixed placement identifiers select the targeting entry for the inbox list slot.
        final String arcID = "app_and/inbox";

        final String posID = "inline";

        final String sizeID = "list";

        final boolean isNative = true;

        final AdTargeting adTargetingMap = advertisementObj.getAdTargeting(arcID, posID, sizeID);

        final Map<String, String> profileMap = aditionTargetingProvider.provideAditionTargetingMap(adTargetingMap,
                isNative);

        // Defaults to "0" when the targeting map has no optout key.
        final String optOut =
                profileMap.containsKey("optout") ? profileMap.get("optout")
                        : "0";

        final UimInboxAdUrlBuilder builder = new UimInboxAdUrlBuilder();
        builder.setWi(adHelper.getWI());
        builder.setPortal("webde");
        builder.setExternalUid(hashedUid);
        builder.setOptout(optOut);
        builder.setInboxAdVersion("nma2");
        // Every targeting entry, including optout, is also added as a profile parameter, so optout
        // can appear twice in the built URL.
        for (final Map.Entry<String, String> entry : profileMap.entrySet()) {
            builder.putProfileParameter(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * Validate download list of inbox ad response objects.
     *
     * @param inboxAdResponseObjects downloaded inbox ad responses
     */
    void validateInboxAdsAndPersistInDB(final List<InboxAdResponse> inboxAdResponseObjects) {
        final List<InboxAdResponse> inboxAdResponsesList = new ArrayList<>();
        final InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(context);
        for (final InboxAdResponse inboxAdResponse : inboxAdResponseObjects) {
            if (inboxAdResponse.isValidInboxAd()) {
                if (!inboxAdResponse.isExternalInboxAd()) {
                    // Only non-external ads get their HTML body downloaded; external ads are
                    // stored without it.
                    inboxAdResponse.setHtmlContent(inboxAdDownloader.downloadInboxAdHtmlBody(inboxAdResponse.getContentUrl()));
                }

                // Each valid ad is inserted once here and again after the delete below. The net
                // result is that the account keeps exactly the valid ads from this download.
                inboxAdResponsesList.add(inboxAdResponse);
                //insert each item to local db
                inboxAdsDatabase.addInboxAd(inboxAdResponse, account.getUuid());
            }
        }

        // Example: of 3 downloaded ads, 2 are valid. Both are inserted in the loop, then every row
        // for the account is deleted and the 2 are inserted again. If none is valid, nothing is
        // inserted or deleted, so the old ads remain.
        if (inboxAdResponsesList.size() > 0) {
            inboxAdsDatabase.deleteAllMessagesForAccount(account.getUuid());
            for (final InboxAdResponse item : inboxAdResponsesList) {
                inboxAdsDatabase.addInboxAd(item, account.getUuid());
            }
        }
    }

    /**
     * Getter for used timeout.
     */
    private long getInboxAdTimeOut(final Context context, final String accountuuid) {

        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(NATIVE_MESSAGE_ADS_SHARED_PREFERENCES + accountuuid,
                        Context.MODE_PRIVATE);

        return sharedPreferences.getLong(NEXT_TIME_UPDATE, 0);
    }

    /**
     * Writes the next possible update value to shared prefs.
     */
    private void saveInboxAdTimeout(final Context context, final String accountuuid) {

        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(NATIVE_MESSAGE_ADS_SHARED_PREFERENCES + accountuuid,
                        Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The next allowed time is the current time plus the configured timeout in milliseconds; a
        // timeout of 3600000 defers the next download by one hour. apply() writes to disk
        // asynchronously.
        editor.putLong(NEXT_TIME_UPDATE, System.currentTimeMillis() + advertisementConfigBlock.getInboxAdTimeout());
        editor.apply();
    }
}
