/*
 * Gives the shares screens one place to read and change the shares of the selected storage
 * account. Share lists come either from the local database, which is re-queried whenever
 * RepositoryHelper signals a change for a share type, or from the server through the account's
 * RestFSClient. Every server call looks up the selected account when it runs, so a switch of
 * account affects later calls without rebuilding the repository. Most operations are returned as
 * Rx types that do nothing until subscribed, while createShare and requestDeleteShares block on
 * the caller's thread.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.ContentResolver;
import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class SharesRepository {
    private final ResourceHelper resourceHelper;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final ContentResolver contentResolver;
    private final RepositoryHelper repositoryHelper;

    @Inject
    public SharesRepository(ResourceHelper resourceHelper, OnlineStorageAccountManager onlineStorageAccountManager,
                            Context context, RepositoryHelper repositoryHelper) {
        this.resourceHelper = resourceHelper;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        // The resolver is taken once here and reused by every database query in this class.
        this.contentResolver = context.getContentResolver();
        this.repositoryHelper = repositoryHelper;
    }

    public Single<Resource> getResourceForId(String resourceId) {
        // No scheduler is set here, so the caller decides which thread the lookup runs on.
        return resourceHelper.queryResourceForId(contentResolver, resourceId,
                onlineStorageAccountManager.getSelectedAccountId());
    }

    public Flowable<List<Resource>> observeDatabaseUpdates(SharesType sharesType) {
        // Each share type that RepositoryHelper emits triggers a full re-query of that list. Both
        // the subscription and the mapping run on the io scheduler, so results arrive off the main
        // thread.
        return repositoryHelper.observeDatabaseChanges(sharesType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(type -> getSharesFromDb(type));
    }

    private List<Resource> getSharesFromDb(SharesType sharesType) {
        // Any type other than ACTIVE reads the expired shares, not only an explicit expired value.
        return sharesType == SharesType.ACTIVE
                ? resourceHelper.queryAllActiveShares(onlineStorageAccountManager.getSelectedAccountId(), contentResolver)
                : resourceHelper.queryAllExpiredShares(onlineStorageAccountManager.getSelectedAccountId(), contentResolver);
    }

    private Single<ShareDetail> getShareDetailFromServer(String resourceId) {
        // Single.create lets a null server reply be reported as an error, because a Single cannot
        // deliver null as a success. Exceptions thrown by the client are passed on as errors as
        // well.
        return Single.create(emitter -> {
            try {
                ShareDetail shareDetail = onlineStorageAccountManager
                        .getSelectedAccount()
                        .getRestFsClient()
                        .performGetShare(resourceId);
                if (shareDetail == null) {
                    emitter.onError(new NullPointerException());
                } else {
                    emitter.onSuccess(shareDetail);
                }
            } catch(Exception e) {
                emitter.onError(e);
            }
        });
    }

    public Single<List<Resource>> getSharesSingleFromNetwork(SharesType sharesType) {
        // The network call is deferred until subscription. No scheduler is set, so the subscriber
        // must pick one to keep the request off the main thread.
        return Single.fromCallable(() -> getSharesFromNetwork(sharesType));
    }

    private List<Resource> getSharesFromNetwork(SharesType sharesType) throws SmartDriveException {
        RestFSClient client = onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
        return sharesType == SharesType.ACTIVE
                ? client.performGetAllActiveShares()
                : client.performGetExpiredShares();
    }

    /**
     * Runs the request on the calling thread and throws on failure. The share is built from the
     * resource's id and name.
     */
    public ShareDetail createShare(Resource resource) throws SmartDriveException {
        return onlineStorageAccountManager
                .getSelectedAccount()
                .getRestFsClient()
                .performCreateShare(resource.getResourceId(), resource.getName());
    }

    private Single<ShareDetail> createShareSingle(Resource resource) {
        return Single.fromCallable(() -> createShare(resource));
    }

    /**
     * The delete request only runs once the Completable is subscribed, and it then runs on the io
     * scheduler.
     */
    public Completable stopSharing(String shareId) {
        return Completable.fromAction(() -> onlineStorageAccountManager
                .getSelectedAccount()
                .getRestFsClient()
                .performDeleteShare(shareId))
                .subscribeOn(Schedulers.io());
    }

    public Completable updateShare(ShareDetail shareDetail) {
        return Completable.fromAction(() -> onlineStorageAccountManager
                .getSelectedAccount()
                .getRestFsClient()
                .performUpdateShare(shareDetail))
                .subscribeOn(Schedulers.io());
    }

    public Single<ShareDetail> getShareDetail(String resourceId) {
        return getShareDetailFromServer(resourceId);
    }

    /**
     * Runs synchronously on the caller's thread with whatever ids are given.
     */
    public void requestDeleteShares(List<String> shareIds) {
        onlineStorageAccountManager.getSelectedAccount().getRestFsClient().requestDeleteShares(shareIds);
    }

    public Single<ShareDetail> eitherCreateOrQueryShareDetail(Resource resource) {
        // A resource already marked as shared has its existing share details fetched. Otherwise a
        // new share is created, so each call on an unshared resource sends one create request.
        return resource.isShared()
                ? getShareDetail(resource.getResourceId())
                : createShareSingle(resource);
    }
}
