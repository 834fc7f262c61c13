/*
 * Asks the account's messaging controller to refresh one folder, identifying the folder either by
 * a local folder row id or by an account uid plus folder name, depending on which constructor was
 * used. Both constructors fill the injected fields before storing their arguments. doCommand
 * passes the stored values to performRefreshFolder, which resolves the Account and folder path and
 * then calls refreshFolder. If no account is found, the refresh is skipped with a logged warning
 * rather than an exception, so the command still completes normally.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Command to refresh folder.
 * It takes either a folder id or an account uid + folder name to identify the folder.
 */
public class RefreshFolderCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    MessagingControllerFactory messagingControllerFactory;

    private String accountUid;

    private String folderName;

    /**
     * Set only by the id constructor. The uid and name constructor leaves it at Java's default of
     * 0.
     */
    private long folderId;

    public RefreshFolderCommand(long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.folderId = folderId;
    }

    public RefreshFolderCommand(String accountUid, String folderName) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUid = accountUid;
        this.folderName = folderName;
    }

    @Override
    public void doCommand() throws CommandException {
        performRefreshFolder(accountUid, folderName, folderId);
    }

    /**
     * If either string is empty per StringUtils.isEmpty, the folder row is read by id, and its
     * path and account id are used instead. Reassigning folderName changes only this local copy,
     * not the field.
     */
    private void performRefreshFolder(String accountuid, String folderName, long folderID) {
        Account account;

        if (StringUtils.isEmpty(accountuid) || StringUtils.isEmpty(folderName)) {
            MailFolder mailFolder = folderProviderClient.getMailFolder(folderID);
            if (mailFolder != null) {
                folderName = mailFolder.getPath();
                long accountId = mailFolder.getAccountId();
                account = preferences.getAccount(accountId);
            } else {
                account = null;
            }
        } else {
            account = preferences.getAccount(accountuid);
        }

        if (account != null) {
            messagingControllerFactory.getController(account).refreshFolder(account, folderName, null);
        } else {
            Timber.w("failed to refresh folder, account not found");
        }
    }
}
