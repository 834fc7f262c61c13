/*
 * Requests the account's Smart Inbox permissions through its mail communicator and converts a
 * successful body into a list of permission types. Unlike the other injected commands shown, it is
 * injected from the track-and-trace component. A request error and an unsuccessful or empty
 * response both end in CommandException, so a returned list always comes from a successful
 * response.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.permissions.api.model.PermissionType;
import com.meltarix.portal.permissions.api.model.Permissions;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Reads the Smart Inbox consents of an account from the permission center.
 */
public class DownloadSmartInboxSettingsCommand implements Command<List<PermissionType>> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;

    public DownloadSmartInboxSettingsCommand(String accountUuid) {
        // Injection must come first, since doCommand relies on mailCommunicatorProvider being set.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountUuid = accountUuid;
    }

    @Override
    public List<PermissionType> doCommand() throws CommandException {
        Response<Permissions> response;
        try {
            response = mailCommunicatorProvider.getMailCommunicator(accountUuid).getSmartInboxPermissions();
        } catch (RequestException e) {
            // The helper runs for its side effects, and the error is still rethrown wrapped, so
            // callers always see a failure.
            NetworkCommandHelper.handleRequestException(e);
            throw new CommandException("Permission request failed", e);
        }
        if (!response.isSuccessful() || response.body() == null) {
            // The HTTP status is placed in the message. For example, a 403 response gives
            // Permission request failed with HTTP 403.
            throw new CommandException("Permission request failed with HTTP " + response.code());
        }
        return response.body().toPermissionTypes();
    }
}
