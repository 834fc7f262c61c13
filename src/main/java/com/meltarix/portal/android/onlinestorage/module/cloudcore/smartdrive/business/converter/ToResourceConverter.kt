/*
 * Maps server ResponseInfo records to Resource models, one at a time or as a whole list. Most
 * values come straight from the info, meta, metaUser and share sections of the response. Some are
 * fixed: canEdit is false, and previewError and lastModified are null. The eTag depends on whether
 * the resource is a container. The creation time prefers a positive user meta value over the
 * resource's own.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper

object ToResourceConverter {

    @JvmStatic
    fun convert(responseInfo: ResponseInfo): Resource {

        val resourceUri = responseInfo.info?.resourceUri
        val name = responseInfo.info?.name
        // The sort name is derived separately from the display name, through
        // ResourceHelper.normalizeFileName.
        val sortName = ResourceHelper.normalizeFileName(responseInfo.info?.name)

        val mimeType = responseInfo.metaResource?.get("mimetype")

        val resourceType = ResourceType.getEnum(responseInfo.info?.resourceType)

        // Containers take the meta eTag and other resources the content eTag.
        val eTag = if (responseInfo.info.isContainer()) {
            responseInfo.info?.metaETag
        } else {
            responseInfo.info?.contentETag
        }
        val size = responseInfo.info.size
        val canEdit = false

        val previewUri = responseInfo.meta?.thumbnailURI
        val previewError = null

        val creationTime = getCreationTime(responseInfo)
        val lastModified = null

        // The parent id is the resourceUri of the first listed parent.
        val parentId = responseInfo.info.parents[0]?.info?.resourceUri

        val isShared = responseInfo.isShared
        // The expiration comes from the first share entry; -1 stands for an unshared resource or a
        // first share with no expiration value.
        val expirationMillis =
            if (responseInfo.isShared) if (responseInfo.share.share[0]?.expirationMillis != null)
                responseInfo.share.share[0].expirationMillis
            else -1L
            else -1L

        // The pin flag is true only for a shared resource whose first share has a pin; an empty
        // share list gives false.
        val pin = if (responseInfo.isShared) if (responseInfo.share.share.isNotEmpty())
            responseInfo.share.share[0].hasPin
        else false

        else false
        return Resource(
            resourceUri, name, sortName, mimeType, resourceType, eTag, lastModified,
            size, canEdit, previewUri, previewError, creationTime, lastModified, parentId, isShared,
            expirationMillis, pin
        )

    }

    /**
     * Uses the creation time from the user meta data if it is positive, otherwise the resource's creation time.
     */
    private fun getCreationTime(responseInfo: ResponseInfo): Long {
        // For example, a user meta time of 0 or null falls back to info.creationMillis, while 1500
        // is returned unchanged.
        val time = responseInfo.metaUser?.creationTime
        if (time != null && time > 0) {
            return time
        }
        return responseInfo.info.creationMillis
    }

    /**
     * A null list yields an empty list rather than null, and otherwise the input order is kept.
     */
    @JvmStatic
    fun convert(responseInfoList: List<ResponseInfo>?): List<Resource> = responseInfoList
        ?.map { convert(it) }
        ?: emptyList()
}
