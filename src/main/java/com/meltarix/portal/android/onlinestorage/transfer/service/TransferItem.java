/*
 * Holds the shared state of one queued transfer (owning account id, database row id, status, error
 * type, retry counter, name and size) plus the hooks a concrete transfer supplies so the service
 * loop can run it. Subclasses implement execution, persistence of state and the job tag. The base
 * class resolves the owning account on every call and throws when the account is gone.
 * Cancellation arrives through a content observer: a change whose Uri carries cancel=true and
 * either no row id or this item's row id fires the item's TransferCanceller, which getCanceller
 * hands to the transfer code.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.transfer.network.TransferCanceller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TransferItem {

    /**
     * WIFI reuses the platform constant so it compares directly with ConnectivityManager types;
     * ANY uses -1 as the no-restriction marker that requiredConnectionType returns by default.
     */
    public static final int CONNECTION_TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int CONNECTION_TYPE_ANY = -1;

    /**
     * Created with the item, so the observer callback and the running transfer act on the same
     * canceller instance.
     */
    private final TransferCanceller transferCanceller = new TransferCanceller();
    private final AccountId accountId;
    private final String dbRowId;

    private ErrorType errorType;
    /**
     * Boxed counter that the service increments per failure and resets to 0 once it passes its
     * retry limit.
     */
    private Integer errorCounter;
    private String name;
    private long size;
    private Status status;

    private CancellingObserver cancellingObserver;

    TransferItem(final AccountId accountId, final String dbRowId, final ErrorType errorType, final Integer errorCounter,
                 final String name, final long size, final Status status) {
        this.accountId = accountId;
        this.dbRowId = dbRowId;
        this.errorType = errorType;
        this.errorCounter = errorCounter;
        this.name = name;
        this.size = size;
        this.status = status;
    }

    /**
     * Defaults allow roaming, need no charging and accept any connection; subclasses override them
     * to tighten the conditions the service checks before each run.
     */
    public boolean isAllowedOnRoaming() {
        return true;
    }

    public boolean isChargingRequired() {
        return false;
    }

    /**
     * When a subclass returns CONNECTION_TYPE_WIFI, the service reports
     * CONDITIONS_MISMATCH_WAITING_FOR_WIFI instead of a plain connection error while Wi-Fi is
     * missing.
     */
    public int requiredConnectionType() {
        return CONNECTION_TYPE_ANY;
    }

    public boolean isCancelled() {
        return status == Status.CANCELLED;
    }

    public boolean isFailed() {
        return status == Status.FAILED;
    }

    /**
     * Recording an error also forces status to FAILED, so isFailed becomes true. Neither change is
     * persisted until updateItemState runs.
     */
    void setErrorType(final ErrorType errorType) {
        this.status = Status.FAILED;
        this.errorType = errorType;
    }

    ErrorType getErrorType() {
        return errorType;
    }

    public Integer getErrorCounter() {
        return errorCounter;
    }

    public void incrementErrorCounter() {
        this.errorCounter++;
    }

    public void resetErrorCounter() {
        this.errorCounter = 0;
    }

    String getName() {
        return name;
    }

    void setName(final String name) {
        this.name = name;
    }

    long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }

    String getDbRowId() {
        return dbRowId;
    }

    /**
     * The client comes from a fresh account lookup on each call, so a removed account surfaces as
     * a SmartDriveException rather than a stale client.
     */
    protected RestFSClient getSmartDriveClient() throws SmartDriveException {
        return getAccount().getRestFsClient();
    }

    /**
     * Looks the account up through the application component each time. A null result becomes a
     * SmartDriveException of type UNKNOWN.
     */
    protected OnlineStorageAccount getAccount() throws SmartDriveException {
        OnlineStorageAccountManager accountManager = ComponentProvider.getApplicationComponent()
                .getOnlineStorageAccountManager();
        OnlineStorageAccount account = accountManager.getAccount(accountId);
        if (account == null) {
            throw new SmartDriveException(ErrorType.UNKNOWN, "Account is removed");
        }
        return account;
    }

    SmartDriveCommunicator getSmartDriveCommunicator() throws SmartDriveException {
        return getSmartDriveClient().getSmartDriveCommunicator();
    }

    /**
     * Callbacks run on the main-thread handler. notifyForDescendants is true, so changes to Uris
     * below contentUri (for example contentUri/42) also reach the observer.
     */
    protected void registerCancellingObserver(Context context, Uri contentUri) {
        Handler mainThreadHandler = ComponentProvider.getApplicationComponent().getMainThreadHandler();
        cancellingObserver = new CancellingObserver(mainThreadHandler, contentUri);
        context.getContentResolver().registerContentObserver(contentUri, true, cancellingObserver);
    }

    /**
     * Does nothing if no observer was registered; the service calls this in its finally block
     * after every item.
     */
    public void unregisterCancellingObserver(Context context) {
        if (cancellingObserver != null) {
            context.getContentResolver().unregisterContentObserver(cancellingObserver);
        }
    }

    /**
     * Called by the service right after every setStatus, so subclasses persist the new state here.
     */
    public abstract void updateItemState();

    public abstract void setStatusFailed(final ErrorType errorType);

    /**
     * Throwing SmartDriveException hands the item to the service's error handling, which decides
     * on rescheduling, cancelling or retry counting.
     */
    public abstract void execute(final Context context, SmartDriveNotifications notifications) throws SmartDriveException;

    /**
     * Passed to the job scheduler whenever this item is rescheduled.
     */
    public abstract String getJobTag();

    /**
     * Watches the content Uri and triggers cancellation of this item when a matching cancel
     * notification arrives.
     */
    private class CancellingObserver extends ContentObserver {

        private final Uri baseUri;

        public CancellingObserver(final Handler handler, final Uri baseUri) {
            super(handler);
            this.baseUri = baseUri;
        }

        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            final String isCancel = uri.getQueryParameter("cancel");
            /*
             * There are two possible use cases for this ContentObserver:
             * - cancel all transfers => Uri does not contain a document id
             * - cancel only one transfer => Uri contains an id to specify a single document
             */
            final String documentId = extractDatabaseId(baseUri, uri);
            // Compares case-sensitively with "true", so values such as "TRUE" or "1" do not
            // cancel.
            if (isCancel != null && isCancel.equals(Boolean.toString(true))) {
                // An empty id means cancel every transfer; otherwise only the item whose dbRowId
                // matches is cancelled.
                if (StringUtils.isEmpty(documentId) || StringUtils.areEqual(documentId, dbRowId)) {
                    transferCanceller.cancel();
                }
            }
        }
    }

    /**
     * Returns the last path segment only when the changed Uri's path differs from the base path.
     * Example: base /transfers and uri /transfers/42 give "42"; an identical path or a null uri
     * gives null, which the observer treats as cancel-all.
     */
    String extractDatabaseId(final Uri baseUri, final Uri uri) {
        if (uri != null && !StringUtils.areEqual(baseUri.getPath(), uri.getPath())) {
            String path = uri.getPath();
            if (!StringUtils.isEmpty(path)) {
                return path.substring(path.lastIndexOf('/') + 1);
            }
        }
        return null;
    }

    TransferCanceller getCanceller() {
        return transferCanceller;
    }

    /**
     * Copies the varargs into a new, resizable ArrayList, so callers can add or remove elements.
     */
    @SafeVarargs
    final <T> List<T> getAsList(final T... items) {
        ArrayList<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    public AccountId getAccountId() {
        return accountId;
    }
}
