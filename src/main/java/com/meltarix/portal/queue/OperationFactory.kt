/*
 * Maps each operation kind to its class and hands each class only the collaborators it uses. The
 * typed create methods take ready data. createOperation, called by OperationStore.loadAll with a
 * stored type name and JSON, parses the data with the store's mapper and then goes through the
 * same typed method, so stored and new operations are built alike. Every call builds a new
 * operation object, and the factory keeps no state besides its injected collaborators.
 */
package com.meltarix.portal.queue

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.queue.delete.DeleteMailsOperation
import com.meltarix.portal.queue.delete.DeleteMailsOperationData
import com.meltarix.portal.queue.draftupload.UploadDraftOperation
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperation
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData
import com.meltarix.portal.queue.listfolders.ListFoldersOperation
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData
import com.meltarix.portal.queue.move.MoveMailsOperation
import com.meltarix.portal.queue.move.MoveMailsOperationData
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperation
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData
import com.meltarix.portal.queue.setflag.SetFlagOperation
import com.meltarix.portal.queue.setflag.SetFlagOperationData
import com.meltarix.portal.queue.setspam.SetSpamOperation
import com.meltarix.portal.queue.setspam.SetSpamOperationData

import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates the operations with their collaborators, for new user actions and for operations read
 * back from the store. The mail syncer is fetched when a refresh is created: building it makes
 * a draft sync whose command enqueuer is injected with an operation enqueuer, which needs this factory.
 */
class OperationFactory @Inject constructor(
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val commandsProvider: CommandsProvider,
    private val inboxAdDeleter: InboxAdDeleter,
    private val preferences: Preferences,
    private val mailSyncer: Provider<MailSyncer>,
    private val context: Context,
    private val specialFolderDetector: SpecialFolderDetector,
    private val messageDispatcher: AppMessageDispatcher
) {

    /**
     * Each create method wraps the data in a new operation with its collaborators and does nothing
     * else; none of them checks the data.
     */
    fun createSetFlagOperation(data: SetFlagOperationData): Operation<SetFlagOperationData> =
        SetFlagOperation(data, messageDispatcher, mailProviderClient, folderProviderClient, commandsProvider, preferences)

    fun createMoveMailsOperation(data: MoveMailsOperationData): Operation<MoveMailsOperationData> =
        MoveMailsOperation(data, messageDispatcher, commandsProvider, mailProviderClient, folderProviderClient, preferences)

    /**
     * Only the delete operation gets the inbox ad deleter, because it removes inbox ads locally
     * instead of sending them to the server.
     */
    fun createDeleteMailOperation(data: DeleteMailsOperationData): Operation<DeleteMailsOperationData> =
        DeleteMailsOperation(data, messageDispatcher, commandsProvider, mailProviderClient, folderProviderClient,
            inboxAdDeleter, preferences)

    fun createSetSpamOperation(data: SetSpamOperationData): Operation<SetSpamOperationData> =
        SetSpamOperation(data, messageDispatcher, commandsProvider, mailProviderClient, folderProviderClient, preferences)

    /**
     * The empty-folder operation gets no folder client and no preferences, unlike the other mail
     * operations.
     */
    fun createEmptyFolderOperation(data: EmptyFolderOperationData): Operation<EmptyFolderOperationData> =
        EmptyFolderOperation(data, messageDispatcher, commandsProvider, mailProviderClient)

    /**
     * Listing folders is handed the communicator provider, context and special folder detector,
     * and no message dispatcher.
     */
    fun createListFolderOperation(data: ListFoldersOperationData): Operation<ListFoldersOperationData> =
        ListFoldersOperation(data, mailCommunicatorProvider, folderProviderClient, preferences, context,
            specialFolderDetector, commandsProvider)

    fun createRefreshFolderOperation(data: RefreshFolderOperationData): Operation<RefreshFolderOperationData> =
        RefreshFolderOperation(data, preferences, mailSyncer.get(), folderProviderClient)

    fun createUploadDraftOperation(data: UploadDraftOperationData): Operation<UploadDraftOperationData> =
        UploadDraftOperation(data, messageDispatcher, commandsProvider, preferences)

    /**
     * Creates a stored operation again from its type and its data as JSON.
     */
    fun createOperation(type: OperationType, data: String, mapper: ObjectMapper): Operation<*> = when (type) {
        // The when is used as an expression over every OperationType, so a new constant without a
        // branch fails to compile. readValue throws on malformed or mismatched JSON; the exception
        // leaves this method, and loadAll then drops the record. Because the store's mapper
        // ignores unknown properties, stored JSON with extra fields still reads.
        OperationType.SET_FLAG -> createSetFlagOperation(mapper.readValue(data, SetFlagOperationData::class.java))
        OperationType.MOVE -> createMoveMailsOperation(mapper.readValue(data, MoveMailsOperationData::class.java))
        OperationType.DELETE -> createDeleteMailOperation(mapper.readValue(data, DeleteMailsOperationData::class.java))
        OperationType.SET_SPAM -> createSetSpamOperation(mapper.readValue(data, SetSpamOperationData::class.java))
        OperationType.EMPTY_FOLDER -> createEmptyFolderOperation(mapper.readValue(data, EmptyFolderOperationData::class.java))
        OperationType.LIST_FOLDERS -> createListFolderOperation(mapper.readValue(data, ListFoldersOperationData::class.java))
        // Restored refreshes also go through createRefreshFolderOperation, so they resolve the
        // mail syncer only here.
        OperationType.REFRESH_FOLDER -> createRefreshFolderOperation(mapper.readValue(data, RefreshFolderOperationData::class.java))
        OperationType.UPLOAD_DRAFT -> createUploadDraftOperation(mapper.readValue(data, UploadDraftOperationData::class.java))
    }
}
