/*
 * Turns content provider change notifications for share data into an RxJava Flowable. For the
 * selected account, observeDatabaseChanges picks the share URI for active or expired shares plus
 * the base resource URI. observeDatabaseUris wraps these URIs in a Flowable that registers one
 * ContentObserver per URI on subscribe, emits once right away and unregisters on cancel. Every
 * emission is the same SharesType value and serves only as a signal to reload.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RepositoryHelper {

    private final ContentResolver contentResolver;

    private final OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    public RepositoryHelper(Context context, OnlineStorageAccountManager onlineStorageAccountManager) {
        this.contentResolver = context.getContentResolver();
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * Each subscriber gets its own set of observers. With LATEST backpressure, a burst of changes
     * while downstream is busy collapses into one pending emission; nothing is lost, because all
     * items are equal.
     */
    private Flowable<SharesType> observeDatabaseUris(List<Uri> uris, SharesType arg) {
        return Flowable.create(
                e -> {
                    // Observers are registered before the first emission, so a change that happens
                    // between the two still produces a signal.
                    List<ContentObserver> observers = registerObservers(uris, arg, e );
                    e.onNext(arg); // trigger first data load
                    // Cancelling or disposing the subscription unregisters every observer
                    // registered above, so the resolver keeps no observer once the subscriber
                    // leaves.
                    e.setCancellable(() -> unregisterObservers(observers));
                },
                BackpressureStrategy.LATEST);
    }

    private List<ContentObserver> registerObservers(List<Uri> uris, SharesType arg, FlowableEmitter<SharesType> e) {
        List<ContentObserver> observers = new ArrayList<>();
        for (Uri uri : uris) {
            // Built without a Handler, so onChange is called directly rather than posted to a
            // looper thread.
            ContentObserver observer = new ContentObserver(null) {
                @Override public void onChange(boolean selfChange, Uri uri) {
                    Timber.d("Called on change: %s", uri);
                    e.onNext(arg);
                }
            };
            Timber.d("Registering uri obeserver: %s", uri);
            // notifyForDescendants is true, so a change to any URI below this one also triggers
            // onChange.
            contentResolver.registerContentObserver(uri, true, observer);
            observers.add(observer);
        }
        return observers;
    }


    private void unregisterObservers(List<ContentObserver> contentObservers) {
        for (ContentObserver contentObserver : contentObservers) {
            contentResolver.unregisterContentObserver(contentObserver);
            Timber.d("Unregistered uri obeserver: %s", contentObserver);
        }
    }

    /**
     * Observes the database for share changes of the selected account
     *
     * @param arg the {@link SharesType} representing the type of shares
     * @return a {@link Flowable} emitting the given {@link SharesType} on every change
     */
    Flowable<SharesType> observeDatabaseChanges(final SharesType arg) {

        // The account is read when this method is called, not on subscription, so the returned
        // Flowable keeps watching that account even if the selection changes later.
        AccountId accountId = onlineStorageAccountManager.getSelectedAccountId();
        if (SharesType.ACTIVE == arg) {
            return observeDatabaseUris(
                        Arrays.asList(
                                Contract.getResourceShareAllActive(accountId),
                                Contract.getBaseResourceUri(accountId)
                        ), arg);
        } else if (SharesType.EXPIRED == arg) {
            return observeDatabaseUris(
                        Arrays.asList(
                                Contract.getResourceShareAllExpired(accountId),
                                Contract.getBaseResourceUri(accountId)
                        ), arg);
        }

        // Reached for any SharesType other than ACTIVE or EXPIRED; a null arg instead throws a
        // NullPointerException here from arg.name().
        throw new RuntimeException("Unsupported ShareType:" + arg.name());
    }
}
