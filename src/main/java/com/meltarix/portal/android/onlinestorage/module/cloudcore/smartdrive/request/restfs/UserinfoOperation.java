/*
 * Requests the "userinfo" path with an empty body, deserializes the reply into Userinfo through
 * Jackson, and mirrors it into per-account local tables. syncLocalDB sets up the contract base
 * URIs, then writes account, aliases, limits and quotas in that order through overloaded private
 * sync methods. Account and limits replace their table contents by delete then insert, while
 * aliases and quotas send an insert batch through the provider authority and count the results
 * that have a URI. A failing part throws LocalDataSyncFailedException, so later parts are not
 * attempted and earlier parts stay written.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

/**
 * Fetches the user info and stores account, aliases, limits and quotas locally.
 */
public class UserinfoOperation extends AbstractRestFSOperation<Userinfo> {

    public static final String PATH = "userinfo";

    public static final Parcelable.Creator<UserinfoOperation> CREATOR = new Parcelable.Creator<UserinfoOperation>() {
        @Override
        public UserinfoOperation createFromParcel(Parcel source) {
            return new UserinfoOperation(source);
        }

        @Override
        public UserinfoOperation[] newArray(int size) {
            return new UserinfoOperation[size];
        }
    };

    public UserinfoOperation(final AccountId accountId){
        super(PATH, Method.GET, null, accountId, "");
    }

    /**
     * Protected so subclasses can reuse the userinfo path with a different HTTP method.
     */
    protected UserinfoOperation(final Method method, final AccountId accountId){
        super(PATH, method, null, accountId, "");
    }

    /**
     * Creates userinfo-operation.
     *
     * @param userinfoId userinfo id, may be null
     * @param accountId accountId
     */
    public UserinfoOperation(final String userinfoId, final AccountId accountId) {
        super(PATH, Method.GET, userinfoId, accountId, "");
    }

    private UserinfoOperation(Parcel source){
        super(source);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(Userinfo.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(final Context context, final Userinfo userinfo, final Map<String, String> etagMap) throws LocalDataSyncFailedException {
        // Must run before any Contract.getBase*Uri call in the sync methods below, which build
        // their URIs from these bases.
        Contract.initBaseUris(context);
        ContentResolver cr = context.getContentResolver();
        // Order matters: an exception from one part skips every part after it.
        sync(cr, userinfo.getAccount());
        sync(cr, userinfo.getAliases());
        sync(cr, userinfo.getLimits());
        sync(cr, userinfo.getQuotas());
    }

    private void sync(ContentResolver cr, Userinfo.Account account) throws LocalDataSyncFailedException {
        ContentValues cv = getOrm().toContentValues(account);
        try {
            // A null selection deletes every row under the account URI, so exactly one fresh row
            // remains after the insert; any exception from either call is wrapped.
            cr.delete(Contract.getBaseAccountUri(getAccountId()), null, null);
            cr.insert(Contract.getBaseAccountUri(getAccountId()), cv);
        } catch (Exception ex) {
            throw new LocalDataSyncFailedException("Error syncing Account", ex);
        }
    }

    //TODO Check if fail or continue on fail function is needed
    private int sync(ContentResolver cr, Userinfo.Quotas quotas) throws LocalDataSyncFailedException {
        // One insert per QUOTA_TYPES value, unfiltered, so the batch size always equals the number
        // of quota types.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(Contract.QUOTA_TYPES.values().length);

        for (Contract.QUOTA_TYPES type : Contract.QUOTA_TYPES.values()) {
            batch.add(buildOperation(type.getName(), quotas.get(type)));
        }

        ContentProviderResult[] res = null;
        // Batch exceptions are only logged; res then stays null, the count stays 0, and the check
        // below throws whenever the batch is not empty.
        try {
            res = cr.applyBatch(Contract.getProviderAuthority(), batch);
        } catch (OperationApplicationException e) {
            Timber.e(e, "Error during Transaction of inserting aliases. Will rollback transaction");
        } catch (RemoteException e) {
            Timber.e(e, "Unexpected Error during Transaction of inserting aliases. Will rollback transaction");
        }

        int successfullyInserted = 0;
        if (res != null) {
            for (ContentProviderResult r : res) {
                if (r.uri == null) {
                    Timber.w("Inserting Quotas UserInfo failed: %s", r);
                } else {
                    successfullyInserted++;
                }
            }
        }

        // A result counts only if it carries a URI, e.g. four quota types with one null URI gives
        // 3 < 4 and throws.
        if (successfullyInserted < batch.size()) {
            //FIXME implement some fails save mechanism
            throw new LocalDataSyncFailedException("Syncing with insert mode failed. No fallback strategy implemented");
        }
        return successfullyInserted;
    }

    private void sync(ContentResolver cr, Userinfo.Limits limits) throws LocalDataSyncFailedException {

        ContentValues cv = getOrm().toContentValues(limits);
        try {
            cr.delete(Contract.getBaseLimitsUri(getAccountId()), null, null);
            cr.insert(Contract.getBaseLimitsUri(getAccountId()), cv);
        } catch (Exception ex) {
            throw new LocalDataSyncFailedException("Error syncing Limits", ex);
        }
    }

    private int sync(ContentResolver cr, Userinfo.Aliases aliases) throws LocalDataSyncFailedException {
        // Capacity is the number of SystemFolder values, but only folders whose feature is enabled
        // get an insert.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(Contract.SystemFolder.values().length);

        for (Contract.SystemFolder type : Contract.SystemFolder.values()) {
            if (aliases.isFeatureEnabled(type)) {
                // The stored alias key is the enum constant's name(), whereas quotas use
                // type.getName().
                batch.add(buildOperation(type.name(), aliases.getResourceKey(type)));
            }
        }

        ContentProviderResult[] res = null;
        try {
            res = cr.applyBatch(Contract.getProviderAuthority(), batch);
        } catch (OperationApplicationException e) {
            Timber.e(e, "Error during Transaction of inserting aliases. Will rollback transaction");
        } catch (RemoteException e) {
            Timber.e(e, "Unexpected Error during Transaction of inserting aliases. Will rollback transaction");
        }

        int successfullyInserted = 0;
        if (res != null) {
            for (ContentProviderResult r : res) {
                if (r.uri == null) {
                    Timber.w("Inserting Userinfo Aliases failed: %s", r);
                } else {
                    successfullyInserted++;
                }
            }
        }

        // With no enabled features the batch is empty, so 0 < 0 is false and the method returns 0
        // without throwing.
        if (successfullyInserted < batch.size()) {
            //FIXME implement some fallbackstrategy
            throw new LocalDataSyncFailedException("Syncing Aliases with insert mode failed " + successfullyInserted + "/" + batch.size() + ". No fallback strategy implemented");
        }
        return successfullyInserted;
    }

    /**
     * The two overloads differ only by the second argument's type, which picks the alias or the
     * quota insert builder.
     */
    private ContentProviderOperation buildOperation(String aliasKey, String resourceKey) {
        return buildInsertOperation(aliasKey, resourceKey);
    }

    private ContentProviderOperation buildOperation(String aliasKey, QuotaDefinition quotaDefinition) {
        return buildInsertOperation(aliasKey, quotaDefinition);
    }

    /**
     * Each alias row pairs the folder key with its resource key and is inserted under the
     * account's alias URI.
     */
    private ContentProviderOperation buildInsertOperation(String aliasKey, String resourceKey) {
        ContentValues cv = new ContentValues();
        cv.put("key", aliasKey);
        cv.put("resource", resourceKey);

        return ContentProviderOperation.newInsert(Contract.getBaseAliasUri(getAccountId()))
                .withValues(cv)
                .build();
    }

    private ContentProviderOperation buildInsertOperation(String quotaKey, QuotaDefinition quotaDefinition) {
        // The ORM values come first, so the "quota" column put afterwards replaces any value the
        // ORM produced under that key.
        ContentValues values = getOrm().toContentValues(quotaDefinition);
        // buildUpon().build() yields a URI equal to the base quota URI.
        Uri uri = Contract.getBaseQuotaUri(getAccountId()).buildUpon().build();
        values.put("quota", quotaKey);

        return ContentProviderOperation.newInsert(uri)
                .withValues(values)
                .build();
    }

    //NO-OP method for UserInfo operation
    @Override
    public void convertURLsToInternalIds(Userinfo syncResultImpl) {
        // no-op
    }
}
