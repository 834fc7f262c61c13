package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

/**
 * helper function for shares b2b.
 */
public class SharesHelper {

    private SharesHelper() {
    }

    /**
     * Builds  the insert  operation for resource share.
     * @param  accountId  the account identifier.
     * @param  resId      the resource id associated with the share.
     * @param  share      the response shareDetail.
     * @return			  the {@code ContentProviderOperationWrapper} for resource share insert.
     */
    static ContentProviderOperationWrapper buildInsertShareOperation(final AccountId accountId,
                                                                     final String resId, final ResponseShareDetail share) {
        ContentValues cv = new ContentValues();
        cv.put("resource_id", resId);
        cv.put("shareUri", share.getShareURI());
        // Writable is left unset when the share has no permission object, so the provider default
        // applies.
        if (share.getPermission() != null) {
            cv.put("writable", share.getPermission().getWritable()) ;
        }
        cv.put("pin", share.getPin());
        // hasPin is derived so rows can be checked without reading the pin value itself.
        cv.put("hasPin", share.getPin() != null);
        // With no expiration the column is left out rather than written as null.
        if (share.getExpirationMillis() != null) {
            cv.put("expirationMillis", share.getExpirationMillis());
        }
        return new ContentProviderOperationWrapper("INSERT SHARE for " + resId + "->" + share, ContentProviderOperation.newInsert(Contract.getResourceShareUpsertUri(accountId)).withValues(cv).build());
    }
}
