/*
 * Serves search, photo timeline, name lookup, trash and rename requests for the currently selected
 * account. Each method looks up that account first. Without one, reads return empty results and
 * writes do nothing. Network work goes through the account's RestFs client, and
 * ToResourceConverter maps the results to Resource objects. The name lookup and the rename
 * conflict check read the local content provider instead.
 */
package com.meltarix.portal.android.onlinestorage.search

import android.content.Context
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Collections
import java.util.Date
import java.util.TreeMap
import javax.inject.Inject
import kotlin.io.use
import timber.log.Timber

class SearchRepository @Inject constructor(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val context: Context,
    private val monthlyAggregationResponseConverter: MonthlyAggregationResponseConverter
) {
    fun searchInNetwork(searchPhrase: String, folderResourceId: String): List<Resource> {
        return onlineStorageAccountManager.getSelectedAccount()?.let { account ->
            val restfsClient = account.getRestFsClient()
            val searchResultResponseEntity = restfsClient.performFileSearch(searchPhrase, folderResourceId)
            ToResourceConverter.convert(searchResultResponseEntity)
        } ?: emptyList()
    }

    /**
     * A null response from the client is raised as InterruptedIOException. Count comes from
     * hitCount, so it can exceed the page size, for example a hitCount of 85 with at most 20
     * resources for offset 40 and pageSize 20.
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class)
    fun getPhotoTimeline(offset: Int, pageSize: Int): PagedResources {
        val account = onlineStorageAccountManager.getSelectedAccount()
        if (account != null) {
            val searchResultResponseEntity = account.getRestFsClient().performGetPhotoTimeline(
                offset,
                pageSize
            ) ?: throw InterruptedIOException()
            return PagedResources(
                searchResultResponseEntity.hitCount,
                ToResourceConverter.convert(searchResultResponseEntity.results)
            )
        } else {
            return PagedResources(
                0,
                Collections.emptyList<Resource>()
            )
        }
    }

    /**
     * The converter builds the date-to-count map and may throw the declared ParseException. With
     * no account, an empty TreeMap is returned.
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    fun getPhotoTimelineMonthlyAggregation(): MutableMap<Date, Int> {
        val account = onlineStorageAccountManager.getSelectedAccount()
        if (account != null) {
            val monthlyAggregationResponse = account.getRestFsClient()
                .performGetMonthlyAggregationPhotoTimeline()
                ?: throw InterruptedIOException()
            return monthlyAggregationResponseConverter.convertResponseToMonthlyAggregation(
                monthlyAggregationResponse
            )
        } else {
            return TreeMap()
        }
    }

    /**
     * Falls back to an empty name when no account is selected, no row matches, or the query fails.
     */
    fun getResourceName(resourceId: String): String {
        var name = ""
        val selectedAccount = onlineStorageAccountManager.getSelectedAccount()
        if (selectedAccount != null) {
            try {
                // Only the "name" column is projected, so index 0 below reads it from the first
                // row whose resourceURI equals resourceId.
                context.getContentResolver()
                    .query(
                        Contract.getBaseResourceUri(selectedAccount.getAccountId()),
                        arrayOf<String?>("name"),
                        "resourceURI = ?",
                        arrayOf<String>(resourceId),
                        null
                    )
                    .use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            name = cursor.getString(0)
                        }
                    }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so callers never see the exception.
                Timber.e(e, "Could not get resource name")
            }
        }
        return name
    }

    /**
     * Each resource is trashed by its own request with no catch. An exception stops the loop, and
     * resources already trashed stay trashed.
     */
    @Throws(SmartDriveException::class)
    fun moveToTrash(resources: Iterable<Resource>) {
        onlineStorageAccountManager.getSelectedAccount()?.let { account ->
            resources.forEach { resource ->
                account.getRestFsClient()
                    .performMoveToTrash(resource.parentResourceId, resource.resourceId)
            }
        }
    }

    /**
     * The conflict check uses local data under the parent folder, and on a conflict it throws
     * FILE_NAME_CONFLICT before any rename request is sent.
     */
    @Throws(SmartDriveException::class)
    fun rename(resource: Resource, newName: String) {
        onlineStorageAccountManager.getSelectedAccount()?.let { account ->
            if (ResourceHelper.hasNameConflicts(
                    context.contentResolver,
                    resource.parentResourceId,
                    newName,
                    account.accountId
                )
            ) {
                throw SmartDriveException(ErrorType.FILE_NAME_CONFLICT)
            }
            account.restFsClient.performRename(resource.resourceId, resource.parentResourceId, newName)
        }
    }
}
