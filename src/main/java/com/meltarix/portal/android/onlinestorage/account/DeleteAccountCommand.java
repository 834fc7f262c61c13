/*
 * Removes everything the app keeps locally for one storage account after the manager has taken it
 * out of its map. doCommand first stops media backup if this account was its target. It then
 * cancels and clears the account's transfer queue entries, dismisses transfer notifications, and
 * deletes the account's database tables and files. Last, it stops the queue worker service when no
 * accounts remain. The constructor fills the dependencies from the application component, so
 * callers only supply the account.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import javax.inject.Inject;

public class DeleteAccountCommand implements CompletableCommand {

    private final OnlineStorageAccount account;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    SyncDatabaseHelper syncDatabaseHelper;
    @Inject
    Context context;
    @Inject
    TransferQueueHelper helper;

    public DeleteAccountCommand(OnlineStorageAccount account) {
        // Injection must run first so the four @Inject fields are set; doCommand would hit null
        // fields otherwise.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public void doCommand() throws CommandException {
        AccountId accountId = account.getAccountId();

        // If cloud backup is enabled, stop cloud backup.
        if (accountId.equals(onlineStorageAccountManager.getAutobackupAccountId())) {
            // Clearing the backup account also removes its stored preference and turns backup off,
            // before the sync database is emptied.
            onlineStorageAccountManager.setAutobackupAccount(null);
            syncDatabaseHelper.emptyDatabase();
        }

        // Cancel pending transfers and clear finished ones for this account.
        helper.markAllDownloadItemsCancelled(accountId);
        helper.markAllUploadItemsCancelled(accountId);
        helper.removeFinishedUploadItems(accountId);
        helper.removeFinishedDownloadItems(accountId);
        new TransferNotificationBuilder().dismissAllNotifications();

        context.getContentResolver().delete(Contract.getAllTablesUri(accountId), null, new String[0]);
        FileUtils.deleteAllFiles(accountId);
        // The manager removes the account from its map before this command runs, so an empty list
        // here means the deleted account was the last one.
        if (onlineStorageAccountManager.getListOfAccounts().isEmpty()) {
            QueueWorkerService.stopService(context);
        }
    }
}
