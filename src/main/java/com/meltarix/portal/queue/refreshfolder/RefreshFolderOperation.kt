/*
 * Refreshes a folder from its stored ids: it loads the account from Preferences and the folder
 * from FolderProviderClient, then lets MailSyncer decide whether syncing is needed. preSync is
 * always asked first, and sync runs only when it returns true. Either outcome reports SUCCESS, so
 * a skipped sync is not treated as an error. preQueueStep writes nothing locally, leaving nothing
 * to roll back, and onError only logs.
 */
package com.meltarix.portal.queue.refreshfolder

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationResult.FAILED
import com.meltarix.portal.queue.OperationResult.SUCCESS
import com.meltarix.portal.queue.OperationType

import timber.log.Timber

/**
 * This custom-implemented operation will refresh a single folder
 * in case a manual mailsync is necessary. It only fails if the account
 * or the folder cannot be found.
 */
class RefreshFolderOperation(
        data: RefreshFolderOperationData,
        val preferences: Preferences,
        val mailSyncer: MailSyncer,
        val folderProviderClient: FolderProviderClient
) : Operation<RefreshFolderOperationData>(data) {
    override val type = OperationType.REFRESH_FOLDER

    override fun onExecute(): OperationResult {
        // A missing account or folder ends the operation with FAILED before the syncer is called.
        val account = preferences.getAccount(data.accountId)
                ?: return FAILED("Account is null")
        val folder = folderProviderClient.getMailFolder(data.sourceFolderId)
                ?: return FAILED("Unable to find folder with id: ${data.sourceFolderId}")

        // preSync must run before sync, and its boolean alone chooses the branch; false skips the
        // sync call entirely.
        return when (mailSyncer.preSync(account, folder)) {
            true -> {
                mailSyncer.sync(account, folder)
                SUCCESS("Folder synced with remote")
            }
            false -> {
                SUCCESS("No remote folder sync necessary")
            }
        }
    }

    override fun preQueueStep() {
        // step produces no pre queue side-effects
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
    }
}
