/*
 * Keeps one list of shares for a screen, filled from two sources that both write into the same
 * shares and loadingState: a database stream that emits on every local change, and a one-off
 * network request per refresh. initialize must run first, because it fixes the SharesType that
 * refresh passes to the repository; it then subscribes to the database and starts the first
 * network load. Network failures also reach error, while database failures only change the loading
 * state. All subscriptions sit in one CompositeDisposable, which is cleared when the view model
 * is.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The shares of one kind (active or expired): shown from the local database as it changes, and
 * fetched from the server on each refresh.
 */
public class SharesViewModel extends ViewModel {

    private final SharesRepository sharesRepository;
    private final MutableLiveData<List<Resource>> shares = new MutableLiveData<>();
    private final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    private final SingleLiveData<Throwable> error = new SingleLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SharesType sharesType;

    SharesViewModel(SharesRepository sharesRepository) {
        this.sharesRepository = sharesRepository;
    }

    /**
     * Only the first call takes effect; later calls return at once, so the database subscription
     * and the first network load happen once per view model, even if another type is passed.
     */
    void initialize(SharesType type) {
        if (sharesType != null) {
            return;
        }
        sharesType = type;
        loadingState.setValue(LoadingState.DB_LOADING);
        disposables.add(sharesRepository.observeDatabaseUpdates(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resources -> {
                    shares.setValue(resources);
                    loadingState.setValue(LoadingState.DB_DONE);
                }, throwable -> {
                    Timber.w(throwable, "Could not read the shares");
                    loadingState.setValue(LoadingState.DB_ERROR);
                }));
        refresh();
    }

    void refresh() {
        loadingState.setValue(LoadingState.NETWORK_LOADING);
        disposables.add(sharesRepository.getSharesSingleFromNetwork(sharesType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resources -> {
                    // Both sources set the same two values, so shares and loadingState hold
                    // whichever result arrived last.
                    shares.setValue(resources);
                    loadingState.setValue(LoadingState.NETWORK_DONE);
                }, throwable -> {
                    Timber.w(throwable, "Could not load the shares");
                    loadingState.setValue(LoadingState.NETWORK_ERROR);
                    error.setValue(throwable);
                }));
    }

    LiveData<List<Resource>> getShares() {
        return shares;
    }

    LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }

    SingleLiveData<Throwable> getError() {
        return error;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
