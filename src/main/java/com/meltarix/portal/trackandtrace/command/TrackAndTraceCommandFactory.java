/*
 * Hands callers the track and trace work in two forms. Local reads and service requests come back
 * as observables made by one shared RxCommandExecutor. Hide, restore, clean-up and smart inbox
 * setting commands come back as plain Command objects that the caller runs, for example with
 * doCommand as the jobs do. Apart from the executor the factory keeps no state, so one injected
 * instance serves every account and list.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.rest.DownloadSmartInboxSettingsCommand;
import com.meltarix.portal.commands.mail.rest.SetSmartInboxSettingsCommand;
import com.meltarix.portal.permissions.api.model.PermissionType;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Creates the track and trace commands, the reads and requests as observables that run when
 * subscribed.
 */
public class TrackAndTraceCommandFactory {

    /**
     * The single executor that turns each read or request command into an observable; it is
     * created with the factory, not injected.
     */
    private final RxCommandExecutor rxCommandExecutor = new RxCommandExecutor();

    @Inject
    public TrackAndTraceCommandFactory() {
    }

    /**
     * The stored visible orders found in the mail.
     */
    public Observable<Orders> getLoadFromLocalDbCommand(long accountId, String mailUuid) {
        // Fixes the list to OrderState.VISIBLE, so reading any other list needs the three-argument
        // overload.
        return getLoadFromLocalDbCommand(accountId, mailUuid, OrderState.VISIBLE);
    }

    /**
     * @param mailUuid the mail whose orders are read, null for the whole list
     */
    public Observable<Orders> getLoadFromLocalDbCommand(long accountId, String mailUuid, OrderState orderState) {
        return rxCommandExecutor.create(new LoadTrackAndTraceDataFromDbCommand(accountId, mailUuid, orderState));
    }

    /**
     * @param mailUuid the mail whose orders are asked for, null for the whole list
     */
    public Observable<Orders> getRequestTrackAndTraceCommand(long accountId, String mailUuid, OrderState orderState) {
        return rxCommandExecutor.create(new RequestTrackAndTraceDataCommand(accountId, mailUuid, orderState));
    }

    /**
     * The command is only constructed here and the ids are passed through as given. Running it and
     * handling CommandException is left to the caller, as HidePendingOrdersJob does.
     */
    public Command<Boolean> getHideOrderCommand(long accountId, String orderId) {
        return new HideTrackAndTraceOrderCommand(accountId, orderId);
    }

    public Command<Boolean> getRestoreOrderCommand(long accountId, String orderId) {
        return new RestoreTrackAndTraceOrderCommand(accountId, orderId);
    }

    public Command<Boolean> getCleanUpTrackAndTraceDbCommand(long accountId) {
        return new CleanUpTrackAndTraceDbCommand(accountId);
    }

    /**
     * The smart inbox commands are keyed by the account UUID, while the order commands take the
     * numeric account id.
     */
    public Command<List<PermissionType>> getDownloadSmartInboxSettingsCommand(String accountUuid) {
        return new DownloadSmartInboxSettingsCommand(accountUuid);
    }

    public Command<Boolean> getSetSmartInboxSettingsCommand(String accountUuid, PermissionType permissionType) {
        return new SetSmartInboxSettingsCommand(accountUuid, permissionType);
    }
}
