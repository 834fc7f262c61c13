/*
 * Receives Firebase data messages and routes them. A doze check may show a notification and
 * schedule a background folder refresh; mail pushes for push-enabled REST accounts refresh the
 * named folder and are counted by PushProblemTracker; other types are offered to the enabled
 * modules, with a refresh of all accounts as fallback. A refreshed token is stored and triggers
 * re-registration of every account when some enabled module needs FCM, or a removal request
 * otherwise.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Handles incoming messages from the Firebase messaging service.
 *
 */
public class MailFirebaseMessagingService extends FirebaseMessagingService {
    protected static final String EXTRA_TYPE = "type";
    protected static final String EXTRA_CLIENTID = "clientId";
    protected static final String EXTRA_FOLDER_URI = "folderId";
    protected static final String TYPE_MAIL = "MAIL";
    public static final String FIREBASE_URN_PREFIX = "urn:fcm:";

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailApplication application;

    @Inject
    MailRefresherProvider mailRefresherProvider;

    @Inject
    PushProblemTracker pushProblemTracker;

    public MailFirebaseMessagingService() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        // A message without a data payload is ignored entirely.
        if (data.size() > 0) {
            Timber.d("Message data payload: %s", data);

            // Doze handling comes first because a true result ends processing, so neither mail nor
            // module handling runs for that message.
            boolean dozeHandled = handleDozeMode(data);
            if (!dozeHandled) {
                String type = data.get(EXTRA_TYPE);
                // A missing type is null, which isPushForMail treats as not mail, so such messages
                // go to the modules.
                if (isPushForMail(type)) {
                    handlePushForMail(data);
                } else {
                    handlePushForOthers(data);
                }
            }
        }
    }

    /**
     * Called when a new token is generated.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        Timber.d("Refreshed token: %s", refreshedToken);
        // An empty token is ignored.
        if (!StringUtils.isEmpty(refreshedToken)) {
            if (isTokenNeeded()) {
                FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
                firebasePushPreferences.storePushToken(refreshedToken);
                // Storing the token and clearing every account's registered flag both happen
                // before registerCloudMessaging(true), so it starts with no account marked as
                // registered.
                RESTPushRegistrar registrar = new RESTPushRegistrar();
                Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
                for (Account account : accounts) {
                    registrar.setRegisteredForPush(account, false);
                }
                registrar.registerCloudMessaging(true);
            } else {
                Timber.w("No token needed, but we got one. Delete it again");
                // When no enabled module requires FCM, the token is not kept and the host API is
                // asked to remove the instance id.
                MailHostApiComponentProvider.getMailHostApiComponent().getHostApi().requestInstanceIdRemoval();
            }

        }
    }

    /**
     * True if at least one enabled module reports isFCMRequired; once true it stays true for the
     * rest of the loop, and with no modules it is false.
     */
    private boolean isTokenNeeded() {
        boolean tokenNeeded = false;
        for (ModulesAdapter adapter : ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager().getOrderedEnabledModules()) {
            if (tokenNeeded || adapter.isFCMRequired()) {
                tokenNeeded = true; //it is true for at least one
            }
        }
        return tokenNeeded;
    }

    /**
     * Copies every payload entry into a Bundle on an Intent with action Push; if no module reports
     * taking it, all accounts are refreshed.
     */
    private void handlePushForOthers(Map<String, String> data) {
        Intent pushEvent = new Intent("Push");
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        pushEvent.putExtras(bundle);
        boolean toAnyOne = application.getModulesManager().passPushMessageToAllModules(pushEvent);
        if (!toAnyOne) {
            Timber.e("FCM message type could not be found. Just refreshing all accounts as fallback.");
            checkMailsForEnabledAccounts();
        }
    }

    private void handlePushForMail(Map<String, String> data) {
        // Without both a folder id and a client id the push is dropped with no fallback refresh.
        if (data.containsKey(EXTRA_FOLDER_URI) && data.containsKey(EXTRA_CLIENTID)) {
            String folderId = data.get(EXTRA_FOLDER_URI);
            String clientId = data.get(EXTRA_CLIENTID);
            Timber.d("Received message from GCM for Account (" + clientId + ") ");
            Account account = getAccountFromParsedUUID(clientId);

            if (account != null) {
                long accountId = account.getId();

                // A known account that is not both REST-store and push-enabled gets no refresh and
                // no tracker count.
                if (account.isUsingRestStore() && account.isUsingPush()) {
                    handlePushFolderUpdate(folderId, accountId);
                    // The count is keyed by the raw folder id from the payload, not by the local
                    // folder id.
                    pushProblemTracker.pushReceived(folderId);
                }
            } else {
                Timber.e("GCM message could not be matched to an account. Just refreshing all accounts as fallback.");
                checkMailsForEnabledAccounts();
            }
        }
    }

    private boolean isPushForMail(String type) {
        return TYPE_MAIL.equals(type);
    }

    /**
     * The payload's client id is used directly as the account lookup key; callers treat a null
     * result as no matching account.
     */
    protected Account getAccountFromParsedUUID(String clientId) {
        return ComponentProvider.getApplicationComponent().getPreferences().getAccount(clientId);
    }

    protected void handlePushFolderUpdate(String folderId, long accountId) {
        // A non-numeric folder id makes parseLong throw NumberFormatException out of
        // onMessageReceived.
        long internalFolderId = Long.parseLong(folderId);
        // The payload id is only used to look the folder up; the refresh uses the id of the
        // MailFolder found, and a miss refreshes every folder of the account.
        MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, internalFolderId);
        if (mailFolder != null) {
            refreshFolderInMailBox(accountId, mailFolder.getId());
        } else {
            Timber.w("Matching folder not found, updating everything");
            refreshFolderInMailBox(accountId, -300L);
        }
    }

    protected void refreshFolderInMailBox(long accountId, long folderId) {
        mailRefresherProvider.getRefresher(accountId, folderId, true).refresh();
    }

    protected void checkMailsForEnabledAccounts() {
        // -100 selects all accounts, -300 all folders
        refreshFolderInMailBox(-100L, -300L);
    }

    /**
     * Handles push while the device is in doze mode: shows a notification for the user and schedules a job
     * to refresh the folder in the background.
     *
     * @param data push message data
     * @return true if doze was handled and no further actions should be taken.
     */
    private boolean handleDozeMode(Map<String, String> data) {
        // isDeviceIdleMode exists only from API 23, so older devices go straight to normal
        // handling.
        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager powerManager = getPowerManager();
            if (powerManager.isDeviceIdleMode() && isPushForMail(data.get(EXTRA_TYPE)) && data.containsKey(EXTRA_CLIENTID) && data.containsKey(EXTRA_FOLDER_URI)) {
                Account account = getAccountFromParsedUUID(data.get(EXTRA_CLIENTID));
                // Without a known account that has mail notifications enabled, doze handling is
                // skipped and the message takes the normal path.
                if (account != null && account.getNotificationSetting().isMailNotificationEnabled()) {
                    new MessageNotificationBuilder().showDozeNotification(this, account);
                } else {
                    return false;
                }
                // If the folder is not found, the notification has already been shown, yet the
                // method returns false, so the normal path also runs.
                MailFolder mailFolder = folderProviderClient.getMailFolder(account.getId(), Long.parseLong(data.get(EXTRA_FOLDER_URI)));
                if (mailFolder != null) {
                    // The refresh is left to a scheduled job instead of running immediately.
                    RefreshFolderJob.schedule(account.getId(), mailFolder.getId());
                    return true;
                }
            }
        }

        return false;
    }

    protected PowerManager getPowerManager() {
        return (PowerManager) getSystemService(Context.POWER_SERVICE);
    }
}
