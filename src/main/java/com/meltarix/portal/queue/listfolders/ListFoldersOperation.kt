/*
 * Fetches an account's folder tree from the mail server as a queued operation, using an ETag so
 * that an unchanged list costs only a 304 reply. onExecute calls the server, runs the spam-setting
 * command on success, posts a sticky completion event and then hands the outcome to
 * handleOperationResult. On fresh content the special folder names are detected and saved and the
 * nested tree is flattened for the UI controller; only then is the new ETag stored on the account.
 * Request failures become FAILED or RETRY depending on the wrapped exception.
 */
package com.meltarix.portal.queue.listfolders

import android.content.Context

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.event.ListFoldersCompletedEvent
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.RestFolderListResponse
import com.meltarix.portal.network.responses.RestFolderResponse
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.queue.OperationResult
import com.meltarix.portal.queue.OperationType

import de.melvovel.mobile.android.mail.R

import java.io.IOException

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

import timber.log.Timber

class ListFoldersOperation(
        data: ListFoldersOperationData,
        private val mailCommunicatorProvider: MailCommunicatorProvider,
        private val folderProviderClient: FolderProviderClient,
        private val preferences: Preferences,
        private val context: Context,
        private val specialFolderDetector: SpecialFolderDetector,
        private val commandProvider: CommandsProvider,
        private val restUiController: RestUiController = RestUiController()
        ) : Operation<ListFoldersOperationData>(data) {

    override val type = OperationType.LIST_FOLDERS

    override fun preQueueStep() {}

    /**
     * The result values live outside the try so handleOperationResult can use them afterwards. The
     * returns inside account?.run leave onExecute itself, so the completion event is posted only
     * when no exception was thrown.
     */
    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
        var responseCode = 0
        var isSuccess = false
        var responseEtag = ""

        account?.run {
            var folderListResponse: RestFolderListResponse? = null

            try {
                val communicator = mailCommunicatorProvider.getMailCommunicator(uuid)

                val folders: Response<RestFolderListResponse> = communicator.getFolders(loadEtag(this))

                // Retrofit counts only 2xx codes as successful, so a 304 leaves isSuccess false
                // and is resolved later through responseCode.
                isSuccess = folders.isSuccessful
                responseCode = folders.code()

                if (isSuccess) {
                    folderListResponse = folders.body()
                    // A missing ETag header becomes an empty string, which handleOperationResult
                    // then treats as a failed fetch.
                    responseEtag = folders.headers()["ETag"] ?: ""
                    commandProvider.getSpamSettingCommand(this).doCommand()
                }

            } catch (e: RequestException) {
                // A request failure that wraps an IOException or LoginException is retried,
                // possibly after waiting for connectivity; any other wrapped exception fails the
                // operation for good.
                return if(isFatalRequestException(e)){
                    OperationResult.FAILED("Failed: Unable to get ETAG", e)
                } else {
                    OperationResult.RETRY("Retry: Unable to get ETAG", e, OperationHelper.shouldScheduleForInternet(e))
                }
            } catch (e: CommandException) {
                // Command failures are always retried, including failures of the spam-setting
                // command after a successful fetch.
                return OperationResult.RETRY("Retry: Unable to get ETAG", e, OperationHelper.shouldScheduleForInternet(e))
            }
            // Posted sticky, so a subscriber that registers later still receives the latest
            // outcome; isSuccess is false here for a 304 and for error codes.
            EventBus.getDefault().postSticky(ListFoldersCompletedEvent(isSuccess))
            return handleOperationResult(isSuccess, responseEtag, folderListResponse, this, responseCode)
        } ?: return OperationResult.FAILED("Account is null")
    }

    /**
     * The case is chosen like this: a 200 with ETag "abc" stores the new list; a 304 succeeds
     * without changes; a 200 without an ETag, or a 500, fails.
     */
    private fun handleOperationResult(isSuccess: Boolean,
                                      responseEtag: String,
                                      folderListResponse: RestFolderListResponse?,
                                      account: Account,
                                      responseCode: Int
    ) = if (isSuccess && responseEtag.isNotBlank()) {
        handleFolderListResponse(folderListResponse, account, responseEtag)
    } else {
        if (responseCode == 304) {
            OperationResult.SUCCESS("Response code $responseCode, no update needed")
        } else {
            OperationResult.FAILED("Could not fetch list of folders")
        }
    }

    /**
     * A null body still counts as a failure despite the 2xx code. The ETag is written last, so it
     * only advances after the special folders and the folder structure have been updated.
     */
    private fun handleFolderListResponse(folderListResponse: RestFolderListResponse?, account: Account, responseEtag: String): OperationResult {
        val operationResult: OperationResult = folderListResponse?.let {
            saveSpecialFolders(account, it)
            restUiController.updateFoldersStructure(account, createFlatFolderList(it.folder))
            account.foldersEtag = responseEtag
            // This second save persists the ETag; saveSpecialFolders has already saved the folder
            // names.
            account.save(preferences, true)
            OperationResult.SUCCESS()
        } ?: OperationResult.FAILED("Got response, but no content")

        return operationResult
    }


    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
    }

    // Without any stored folders the ETag is skipped so the full list is fetched
    private fun loadEtag(account: Account): String? =
            if (folderProviderClient.getFolderCount(account.id) == 0) null else account.foldersEtag

    /**
     * Flattens depth-first with each parent before its children: A containing B (which contains D)
     * and C gives [A, B, D, C]. The recursion ends at folders whose child list is empty.
     */
    private fun createFlatFolderList(
            folder: List<RestFolderResponse>): List<RestFolderResponse> {
        Timber.v("createFlatFolderList")
        val foldersList = mutableListOf<RestFolderResponse>()
        folder.forEach {
            foldersList.add(it)
            foldersList.addAll(createFlatFolderList(it.folders.folder))
        }
        return foldersList
    }

    /**
     * Each role takes the detected server name, or else a localized default string, and the
     * account is saved right away. The lookups use the keys INBOX, DRAFTS, ARCHIV, OUTBOX, SENT,
     * SPAM and TRASH exactly as written.
     */
    private fun saveSpecialFolders(account: Account, folderListResponse: RestFolderListResponse) {
        val specialFolders = specialFolderDetector.detectSpecialFolders(
                folderListResponse.folder)
        account.inboxFolderName =
                specialFolders["INBOX"] ?: context.getString(
                        R.string.special_mailbox_name_inbox)
        account.draftsFolderName =
                specialFolders["DRAFTS"] ?: context.getString(
                        R.string.special_mailbox_name_drafts)
        account.archiveFolderName =
                specialFolders["ARCHIV"] ?: context.getString(
                        R.string.special_mailbox_name_archive_fmt)
        account.outboxFolderName =
                specialFolders["OUTBOX"] ?: context.getString(
                        R.string.special_mailbox_name_outbox)
        account.sentFolderName =
                specialFolders["SENT"] ?: context.getString(
                        R.string.special_mailbox_name_sent)
        // "-NONE-" marks that no spam folder was detected
        account.spamFolderName =
                specialFolders["SPAM"] ?: "-NONE-"
        account.trashFolderName =
                specialFolders["TRASH"] ?: context.getString(
                        R.string.special_mailbox_name_trash)
        account.save(preferences, true)
    }

    /**
     * Returns true when the inner exception is neither an IOException nor a LoginException, which
     * includes the case where it is null.
     */
    private fun isFatalRequestException(e: RequestException): Boolean {
        val innerException = e.innerException
        return innerException !is IOException && innerException !is LoginException
    }
}
