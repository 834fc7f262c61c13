/*
 * Wraps one PermissionType in Permissions.of and sends it with setSmartInboxPermissions through
 * the mail communicator for the given account UUID; the return value is the response's
 * isSuccessful(). A RequestException goes first to NetworkCommandHelper and, if that call returns,
 * becomes a CommandException.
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

import javax.inject.Inject;

/**
 * Sends one Smart Inbox consent of an account to the permission center; the result tells whether
 * the server took it.
 */
public class SetSmartInboxSettingsCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;
    private final PermissionType permissionType;

    public SetSmartInboxSettingsCommand(String accountUuid, PermissionType permissionType) {
        // Injection comes from the track-and-trace component rather than the application
        // component, so that component must be able to supply MailCommunicatorProvider.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountUuid = accountUuid;
        this.permissionType = permissionType;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        try {
            return mailCommunicatorProvider.getMailCommunicator(accountUuid)
                    .setSmartInboxPermissions(Permissions.of(permissionType)).isSuccessful();
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
            throw new CommandException("Permission update failed", e);
        }
    }
}
