/*
 * Registers this device's push token with the mail server for a chosen set of an account's
 * folders, and returns true only when the server answers 204 No Content. The constructor injects
 * the folder lookup and the communicator provider, copies the folder names and creates its own
 * push preferences. doCommand then looks up each named folder, joins the uids it finds into one
 * comma-separated list and sends that list with the token in a single request. A null account, a
 * missing token, no matching folder or a request error each leave the result false; only a missing
 * token is reported as a handled crash.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.RegisterPushBody;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RegisterPushCommand implements Command<Boolean> {
    private final Account account;
    /**
     * Filled from the caller's list at construction, so later changes to that list do not change
     * what gets registered.
     */
    private final List<String> folderNames = new ArrayList<>();
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    /**
     * Not injected: the constructor creates it directly, and it is protected rather than private.
     */
    protected FirebasePushPreferences pushPreferences;

    public RegisterPushCommand(Account account, List<String> folderNames) {
        // Sets the two @Inject fields through the application component; doCommand needs both of
        // them.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.folderNames.addAll(folderNames);
        this.pushPreferences = new FirebasePushPreferences();
    }

    @Override
    public Boolean doCommand() throws CommandException {
        String pushToken = pushPreferences.getPushToken();
        boolean success = false;
        if (account != null) {
            if (!StringUtils.isEmpty(pushToken)) {
                StringBuilder folderIdBuilder = new StringBuilder();
                // A name with no stored folder for this account is skipped without a log, so the
                // list may hold fewer ids than there are names.
                for (String folderName : folderNames) {
                    MailFolder mailFolder = folderProviderClient.getMailFolder(
                        account.getId(), folderName
                    );
                    if (mailFolder != null) {
                        String uid = mailFolder.getUid();
                        Timber.d("Adding folderId for Push: %s", uid);
                        folderIdBuilder.append(uid).append(",");
                    }
                }
                String folderIdsAsString = folderIdBuilder.toString();
                if (!StringUtils.isEmpty(folderIdsAsString)) {
                    // Drops the trailing comma the loop leaves, so "a,b," becomes "a,b"; the
                    // emptiness check above guarantees at least one uid and its comma are present.
                    folderIdsAsString = folderIdsAsString.substring(0, folderIdsAsString.length() - 1);
                    // The token is sent as a URN with the urn:fcm: prefix; UnRegisterPushCommand
                    // builds the same form to remove it.
                    String pushSubscriberId = "urn:fcm:" + pushToken;
                    RegisterPushBody registerPushBody = new RegisterPushBody(
                        account.getUuid(),
                        "MAIL",
                        pushSubscriberId,
                        folderIdsAsString
                    );
                    MailCommunicator mailCommunicator =
                        mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                    try {
                        // Any status other than 204, including other 2xx codes, counts as failure.
                        if (mailCommunicator.registerPush(registerPushBody).code() == HttpURLConnection.HTTP_NO_CONTENT) {
                            success = true;
                        }
                    } catch (RequestException e) {
                        Timber.e(e, "Could not register push: %s", account.getEmail());
                    }
                }
            } else {
                HandledCrashCreator.submitHandledCrash(
                    new IllegalStateException("No Firebase Token"),
                    "There is no Firebase token for Push Notification"
                );
            }
        }
        return success;
    }
}
