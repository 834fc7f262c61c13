/*
 * Refreshes an account's folder tree from the mail REST service and stores it locally. The account
 * is resolved once at construction. doCommand then sends a conditional request with the stored
 * ETag, posts a sticky ListFoldersCompletedEvent with the outcome, and throws if the request
 * failed. On a full response it records special-folder names, flattens the nested tree, hands it
 * to RestUiController, runs GetSpamSettingCommand synchronously, and only then stores the new
 * ETag. A 304 leaves the local folders and the ETag as they are.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.event.ListFoldersCompletedEvent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestFolderResponse;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import timber.log.Timber;

public class GetFoldersRestCommand implements CompletableCommand {
    private final String accountUuid;
    private SpecialFolderDetector specialFolderDetector = new SpecialFolderDetector();
    private final Account account;

    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Preferences preferences;

    public GetFoldersRestCommand(String accountUuid) {
        // Injection must happen before the account lookup below, because preferences is an
        // injected field and is null until then.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        account = preferences.getAccount(accountUuid);
    }

    @Override
    public void doCommand() throws CommandException {
        boolean success = false;
        String etag = null;
        RestFolderListResponse response = null;

        try {
            // loadEtag sends null when no folders are stored, so a first sync, or one after local
            // folders were removed, always gets the full list instead of a 304.
            Response<RestFolderListResponse> serverResponse = getCommunicator(accountUuid).getFolders((loadEtag()));
            if (serverResponse.isSuccessful()) {
                success = true;
                response = serverResponse.body();
                etag = serverResponse.headers().get("ETag");
                new GetSpamSettingCommand(account.getId()).doCommand();
            } else if (serverResponse.code() == 304) {
                success = true;
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }

        // The sticky event is posted before the failure check, so subscribers learn the result
        // whether or not the exception below is thrown, and a later subscriber still receives the
        // latest one.
        EventBus.getDefault().postSticky(new ListFoldersCompletedEvent(success));
        if (!success) {
            throw new CommandException("Could not fetch list of folders");
        }
        // response is null after a 304, and also when a success status came with no body.
        if (response != null) {
            saveSpecialFolders(response);
            List<RestFolderResponse> restFolders = createFlatFolderList(response.getFolder());

            RestUiController restUiController = new RestUiController();
            restUiController.updateFoldersStructure(account, restFolders);
            // The ETag is stored last, after the folder structure update, so if an earlier step
            // throws, the old ETag remains and a failed update is not recorded as current.
            saveFoldersEtag(etag);
        } else {
            Timber.v("Got response, but no content");
        }
    }

    /**
     * Each special folder takes the name the detector found under its key, or a localized default
     * when the key is missing. For example, a mapping without "SENT" sets the sent folder to the
     * special_mailbox_name_sent string. Only the spam folder falls back to the literal "-NONE-"
     * instead of a resource string.
     */
    private void saveSpecialFolders(RestFolderListResponse response) {
        Map<String, String> specialFoldersMapping = specialFolderDetector.detectSpecialFolders(response.getFolder());
        account.setInboxFolderName((specialFoldersMapping.get("INBOX") != null) ? specialFoldersMapping.get("INBOX") : context.getString(R.string.special_mailbox_name_inbox));
        account.setDraftsFolderName((specialFoldersMapping.get("DRAFTS") != null) ? specialFoldersMapping.get("DRAFTS") : context.getString(R.string.special_mailbox_name_drafts));
        account.setArchiveFolderName((specialFoldersMapping.get("ARCHIV") != null) ? specialFoldersMapping.get("ARCHIV") : context.getString(R.string.special_mailbox_name_archive_fmt));
        account.setOutboxFolderName((specialFoldersMapping.get("OUTBOX") != null) ? specialFoldersMapping.get("OUTBOX") : context.getString(R.string.special_mailbox_name_outbox));
        account.setSentFolderName((specialFoldersMapping.get("SENT") != null) ? specialFoldersMapping.get("SENT") : context.getString(R.string.special_mailbox_name_sent));
        account.setSpamFolderName((specialFoldersMapping.get("SPAM") != null) ? specialFoldersMapping.get("SPAM") : "-NONE-");
        account.setTrashFolderName((specialFoldersMapping.get("TRASH") != null) ? specialFoldersMapping.get("TRASH") : context.getString(R.string.special_mailbox_name_trash));
        account.save(preferences, true);
    }

    private void saveFoldersEtag(String etag) {
        account.setFoldersEtag(etag);
        account.save(preferences, true);
    }

    private String loadEtag() {
        return folderProviderClient.getFolderCount(account.getId()) == 0 ? null : account.getFoldersEtag();
    }

    /**
     * Recursively iterates the folder list and creates a flat list of folders.
     *
     * @param restFolders
     *              The folder list that will be iterated.
     * @return The flat list of folders.
     */
    private List<RestFolderResponse> createFlatFolderList(List<RestFolderResponse> restFolders) {
        Timber.v("createFlatFolderList");
        List<RestFolderResponse> result = new ArrayList<>();
        // Walks the tree depth-first and adds each folder before its subfolders, so A{B{C}}, D
        // flattens to A, B, C, D. Every folder's getFolders() must be non-null, and an empty input
        // gives an empty result.
        for (RestFolderResponse restFolder : restFolders) {
            result.add(restFolder);
            result.addAll(createFlatFolderList(restFolder.getFolders().getFolder()));
        }
        return result;
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
