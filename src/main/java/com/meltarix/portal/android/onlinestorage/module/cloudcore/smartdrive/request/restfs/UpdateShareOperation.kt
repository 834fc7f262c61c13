/*
 * Updates an existing share through a PATCH request addressed by the share id, then records the
 * share's settings in the local database. builder() turns the ShareDetail into a request body and
 * names any null pin or expiration in a separate list. syncLocalDB() writes the same detail as one
 * upsert through the content resolver. The ShareDetail is the only state added here and is
 * parceled after the superclass state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.Share
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.UpdateShareRequestBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper

import java.util.ArrayList

class UpdateShareOperation : AbstractRestFSOperation<UpdateShareRequestBody> {

    private val shareDetail: ShareDetail

    constructor(
        accountId: AccountId,
        shareDetail: ShareDetail
    ):
            super(
                "$PATH/${shareDetail.shareId}",
                Method.PATCH,
                null,
                accountId,
                shareDetail.resourceId
            ) {
        this.shareDetail = shareDetail
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // Must read the ShareDetail after the superclass state, mirroring the order in
        // writeToParcel.
        shareDetail = parcel.readParcelable(ShareDetail::class.java.classLoader)
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        // The response is read as a plain Object; syncLocalDB does not use it.
        return factory.constructType(Any::class.java)
    }

    override fun builder(): AbstractBodyBuilder {
        // Always passes true and false around the share's writable flag, so only the middle
        // argument varies.
        val sharePermission = SharePermission(true, shareDetail.writable, false)
        // -1 marks no expiration. For example, expirationDate -1 with pin null gives nullParts
        // [pin, expirationMillis] and a Share with both values null.
        val expiration = if (shareDetail.expirationDate == -1L) null else shareDetail.expirationDate

        // Names of fields that are null in the Share, handed to UpdateShareRequestBody alongside
        // it.
        val nullParts = ArrayList<String>()
        if (shareDetail.pin == null)
            nullParts.add("pin")
        if (expiration == null)
            nullParts.add("expirationMillis")
        return BodyBuilder(
            UpdateShareRequestBody(
                Share(shareDetail.pin, expiration, sharePermission),
                nullParts.toTypedArray()
            )

        )
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(
        context: Context,
        responsePojo: UpdateShareRequestBody?,
        headers: Map<String, String>
    ) {
        // Writes from shareDetail rather than from responsePojo, which is ignored.
        val cr = context.contentResolver
        val opWrappers = arrayListOf(
            buildInsertShareOperation()
        )
        execute(cr, opWrappers)
    }

    private fun buildInsertShareOperation(): ContentProviderOperationWrapper {
        val values = ContentValues()
        values.put("resource_id", resourceId)
        values.put("writable", shareDetail.writable)
        values.put("pin", shareDetail.pin)
        values.put("hasPin", shareDetail.pin != null)
        // expirationMillis is stored as given, so -1 reaches the database even though builder()
        // sent null for it.
        values.put(
            "expirationMillis",
            shareDetail.expirationDate
        )

        // Sent as an insert to the account's share upsert URI, carrying the values above.
        val operation = ContentProviderOperation
            .newInsert(Contract.getResourceShareUpsertUri(accountId))
            .withValues(values)
            .build()
        return ContentProviderOperationWrapper(
            "INSERT SHARE for $resourceId->$shareDetail",
            operation
        )
    }

    /**
     * Left empty, so nothing in the response is rewritten.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: UpdateShareRequestBody?) {}

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelable(shareDetail, flags)
    }

    /**
     * The companion itself is the Parcelable creator, so Android finds it as the static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<UpdateShareOperation> {
        const val PATH = "__RESID__"

        override fun createFromParcel(parcel: Parcel): UpdateShareOperation {
            return UpdateShareOperation(parcel)
        }

        override fun newArray(size: Int): Array<UpdateShareOperation?> {
            return arrayOfNulls(size)
        }
    }
}
