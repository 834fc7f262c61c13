/*
 * Runs a name search as a POST to the search path, with a fixed query string added to the path and
 * a query body made by the inner builder. The keyword, target folder and subfolder flag are set by
 * a constructor and read later when the builder's build() runs. They are parceled after the
 * superclass state in a fixed order. Results come back as a list of ResponseInfo, and this class
 * neither rewrites them nor stores them locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.ancestor
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.and
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.exact
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.like
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.not
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.or

open class FileSearchOperation : AbstractRestFSOperation<List<ResponseInfo>> {

    private lateinit var searchKeyword: String
    private lateinit var searchResourceId: String
    private var searchIncludeSubFolders: Boolean = false

    @JvmOverloads constructor(
        accountId: AccountId,
        searchKeyword: String,
        resourceId: String = SmartDriveCommunicator.getAliases().root,
        includeSubFolders: Boolean = false
    ): super(SEARCH_REQUEST_PATH, Method.POST, null, accountId, "") {
        this.searchKeyword = searchKeyword
        this.searchResourceId = resourceId
        this.searchIncludeSubFolders = includeSubFolders
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Reads back in the exact order writeToParcel writes, after the superclass state. The !!
        // throws NullPointerException if a null string is read.
        this.searchKeyword = parcel.readString()!!
        this.searchResourceId = parcel.readString()!!
        this.searchIncludeSubFolders = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(searchKeyword)
        dest.writeString(searchResourceId)
        dest.writeByte(if (searchIncludeSubFolders) 1 else 0)
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        // Builds a parameterized List<ResponseInfo> type so each element of the response body is
        // decoded as a ResponseInfo.
        return factory.constructCollectionLikeType(List::class.java, ResponseInfo::class.java)
    }

    override fun builder(): AbstractBodyBuilder {
        // A fresh builder per call, which reads the outer fields at the moment build() runs.
        return FileSearchBodyBuilder()
    }

    override fun getSubstitutedPath(): String {
        // Appends options and sort order to the resolved path. Because length=100 and offset=0 are
        // constant, only the first 100 results are ever requested.
        return super.getSubstitutedPath() + SEARCH_OPERATION_QUERY_PARAMS
    }

    /**
     * Left empty, so results keep whatever paths the response carries.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: List<ResponseInfo>?) {}

    /**
     * Also empty: search results are not written to the local database, so this never throws.
     */
    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: List<ResponseInfo>?, headers: MutableMap<String, String>) {}

    inner class FileSearchBodyBuilder : AbstractBodyBuilder() {
        // The builder keeps no parceled state, so unparceling hands back this instance
        val CREATOR: Parcelable.Creator<FileSearchBodyBuilder> = object : Parcelable.Creator<FileSearchBodyBuilder> {
            override fun createFromParcel(source: Parcel): FileSearchBodyBuilder {
                return this@FileSearchBodyBuilder
            }

            override fun newArray(size: Int): Array<FileSearchBodyBuilder?> {
                return arrayOfNulls(size)
            }
        }

        override fun getExpectedResultPartsCount() = 0

        override fun build(): ContainerNode<*> {
            // Root search: the name must match the keyword by like or exact, and the item must not
            // lie under the trash alias. includeSubFolders plays no part in this branch.
            return if (searchResourceId == SmartDriveCommunicator.getAliases().root) {
                and(
                    or(like(FS, NAME, searchKeyword), exact(FS, NAME, searchKeyword)),
                    not(ancestor(SmartDriveCommunicator.getAliases().trash, false))
                ).node
            } else {
                // Folder search uses the same name test, restricted by ancestor on the chosen
                // folder. The second argument is the negated flag, so includeSubFolders=true
                // passes false, the same value the trash clause passes.
                and(
                    or(like(FS, NAME, searchKeyword), exact(FS, NAME, searchKeyword)),
                    ancestor(searchResourceId, searchIncludeSubFolders.not())
                ).node
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        override fun toString(): String {
            return "FileSearchBodyBuilder(CREATOR=$CREATOR)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Any two FileSearchBodyBuilder instances compare equal, since the query depends only
            // on the outer operation.
            if (javaClass != other?.javaClass) return false

            other as FileSearchBodyBuilder

            return true
        }

        override fun hashCode(): Int {
            return CREATOR.hashCode()
        }
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search"
        private const val SEARCH_OPERATION_QUERY_PARAMS = "?option=shares&option=thumbnails&option=metadata&option=parents&sort=resourceType-a-i,ui:media.visual-a-i,name-a-i&length=100&offset=0"
        private const val FS = "ui:fs"
        private const val NAME = "name"

        @JvmField val CREATOR: Parcelable.Creator<FileSearchOperation> = object : Parcelable.Creator<FileSearchOperation> {
            override fun createFromParcel(source: Parcel): FileSearchOperation {
                return FileSearchOperation(source)
            }

            override fun newArray(size: Int): Array<FileSearchOperation?> {
                return arrayOfNulls(size)
            }

        }
    }
}
