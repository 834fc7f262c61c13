/*
 * Loads the folder list through an asynchronous command whose result is cached, then delivers it
 * to the attached view. Switch changes are written to the database as they happen, and the
 * auto-backup toggle runs only if at least one switch changed. Each requestLoadList call creates a
 * new observer, and onViewDetached disposes it. Because the Observable is cached, a later
 * subscription replays the stored result instead of running the command again.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.presenter.Presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class BackupFolderListPresenter extends Presenter<BackupFolderListView> {

    /**
     * Holds only the most recent observer; onViewDetached disposes this one.
     */
    BackupFolderObserver observer;
    private Observable<List<BackupFolder>> loadBackupFolderListCommand;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    /**
     * Only ever set to true in this class; once a switch has changed, every later toggleBackup
     * call toggles.
     */
    boolean stateChanged = false;

    BackupFolderListPresenter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    Observable<List<BackupFolder>> getCachedObservable() {
        // Built lazily on first use. cache() runs the command on the first subscription and
        // replays its list, or its error, to every later subscriber.
        if (loadBackupFolderListCommand == null) {
            loadBackupFolderListCommand = rxCommandExecutor.asyncObservable(new LoadBackupFolderListCommand())
                    .cache();
        }

        return loadBackupFolderListCommand;
    }

    void requestLoadList() {
        // Requires an attached view, because getView() is used without a check.
        getView().showLoadingIndicator();
        observer = new BackupFolderObserver(this);
        getCachedObservable().subscribe(observer);
    }

    void backupFolderStatusChanged(BackupFolder backupFolder, boolean isChecked) {
        Timber.i("Presenter called to change backup status of " + backupFolder.getBucketName()
                + " to status: " + isChecked);

        stateChanged = true;
        // The object mutated here is the same one held by the adapter row, so the row's state
        // matches without a reload.
        backupFolder.setEnabled(isChecked);
        syncDatabaseHelper.updateFolder(backupFolder);
    }

    void toggleBackup() {
        if (stateChanged) {
            // Reached from the activity's onPause; nothing is toggled if the user changed no
            // switch.
            autoUploadManager.toggleAutoBackup();
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Disposing stops callbacks to this observer only; the cached result stays available for
        // the next subscription.
        observer.unsubscribe();
    }

    static class BackupFolderObserver implements Observer<List<BackupFolder>> {
        private Disposable disposable;
        private final BackupFolderListPresenter presenter;

        BackupFolderObserver(BackupFolderListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onError(Throwable e) {
            Timber.i("Something went wrong loading the backupfolders");
            // On an error the spinner is hidden but no empty message is shown.
            if (presenter.isViewAttached()) {
                presenter.getView().hideLoadingIndicator();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onComplete() {
            // Ignore
        }

        @Override
        public void onNext(List<BackupFolder> backupFolderList) {
            if (presenter.isViewAttached()) {
                BackupFolderListView view = presenter.getView();
                // With three folders, the adapter is filled and the spinner hidden. With zero
                // folders, showEmptyText hides both the list and the spinner instead.
                if (backupFolderList.size() > 0) {
                    view.fillAdapter(backupFolderList);
                    view.hideLoadingIndicator();
                } else {
                    view.showEmptyText();
                }
            }
        }

        void unsubscribe() {
            // The disposable is null if onSubscribe has not yet run.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
