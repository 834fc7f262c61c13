/*
 * Builds a paged POST search request on the "search" path whose response is read as a
 * ResponsePagedSearch. The constructor fixes the option, sort and paging query string once.
 * getSubstitutedPath appends that string to the base path, builder supplies the JSON filter body,
 * and getHeaders sets the Accept media type. The query string is the only state added here, and it
 * travels through a Parcel so the operation can be rebuilt after serialization.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.node.ContainerNode
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder

class GetPhotoTimelineOperation : AbstractRestFSOperation<ResponsePagedSearch> {

    /**
     * Holds the full query string for the request, including the leading "?", and is appended
     * verbatim to the request path.
     */
    private val searchQueryParamsWithOffset: String

    /**
     * Instantiate a GetPhotoTimelineOperation.
     *
     * @param accountId       the account
     * @param offset          the offset for the search
     * @param pageSize        how much results per one page
     */
    constructor(accountId: AccountId, offset: Int, pageSize: Int) :
            super(SEARCH_REQUEST_PATH, Method.POST, null, accountId, "") {
        // Paging is added after the constant options, so pageSize 20 and offset 40 give the
        // constant parameters followed by "&length=20&offset=40".
        searchQueryParamsWithOffset =
                (SEARCH_OPERATION_QUERY_PARAMS + "&length=$pageSize&offset=$offset")
    }

    /**
     * Constructor used to recreate instances from parcels.
     *
     * @param input the serialized data
     * @see Parcelable
     */
    constructor(input: Parcel) : super(input) {
        // This must be read after super(input) has consumed the superclass fields, because
        // writeToParcel writes the superclass data first and this string last.
        searchQueryParamsWithOffset = input.readString()
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        // Tells Jackson to deserialize the response body as ResponsePagedSearch.
        return factory.constructType(ResponsePagedSearch::class.java)
    }

    override fun getHeaders(context: Context): Map<String, String> {
        val headers = super.getHeaders(context)
        // Sets the search-result media type, replacing any Accept value already present in the
        // base headers.
        headers["Accept"] = ACCEPT_HEADER
        return headers
    }

    override fun builder(): AbstractBodyBuilder {

        return object : NonParcelableBodyBuilder() {
            override fun build(): ContainerNode<*> {
                // Matches resources whose ui:meta:resource mtype is "I" or "V", and excludes any
                // resource that has the trash alias as an ancestor; the trash alias is read each
                // time the body is built.
                return SearchQueryBuilder
                        .and(
                                SearchQueryBuilder.or(
                                        SearchQueryBuilder.exact("ui:meta:resource", "mtype", "I"),
                                        SearchQueryBuilder.exact("ui:meta:resource", "mtype", "V")
                                ),
                                SearchQueryBuilder.not(SearchQueryBuilder.ancestor(SmartDriveCommunicator.getAliases().trash, false)))
                        .node
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // This is written last so that it lines up with the read order in the parcel constructor.
        out.writeString(searchQueryParamsWithOffset)
    }

    override fun getSubstitutedPath(): String {
        // Because the stored string begins with "?", the result is the base path followed directly
        // by the whole query string.
        return super.getSubstitutedPath() + searchQueryParamsWithOffset
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponsePagedSearch?) {
        //TODO: Not yet implemented
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(context: Context, responsePojo: ResponsePagedSearch?, headers: Map<String, String>) {
        //TODO: Not yet implemented
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GetPhotoTimelineOperation> = object : Parcelable.Creator<GetPhotoTimelineOperation> {
            override fun createFromParcel(source: Parcel): GetPhotoTimelineOperation {
                return GetPhotoTimelineOperation(source)
            }

            override fun newArray(size: Int): Array<GetPhotoTimelineOperation?> {
                return arrayOfNulls(size)
            }
        }

        private const val SEARCH_REQUEST_PATH = "search"
        /**
         * Requests the shares, thumbnails, metadata and parents options and a two-key sort on
         * ui:meta:user.created and creationMillis; the constructor appends length and offset after
         * this.
         */
        private const val SEARCH_OPERATION_QUERY_PARAMS = "?option=shares&option=thumbnails&option=metadata&option=parents" +
                "&sort=ui:meta:user.created-d-n,creationMillis-d-n"
        private const val ACCEPT_HEADER = "application/vnd.ui.restfs.searchresult-v2+json"
    }
}
