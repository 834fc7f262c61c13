/*
 * Shows a list of media folders, each with a switch, so the user can choose which folders take
 * part in automatic backup. The activity gets its presenter from the injected PresenterProvider,
 * connects an adapter to it, attaches itself as the view and asks for the list. The presenter's
 * observer then calls back into fillAdapter, hideLoadingIndicator or showEmptyText. On pause the
 * view is detached, and unless the pause comes from a configuration change, the presenter is told
 * to apply any switch changes. On destroy the presenter is killed only when the activity is really
 * finishing.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.presenter.Presenter;
import com.meltarix.portal.android.onlinestorage.presenter.PresenterId;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.List;

import javax.inject.Inject;

public class BackupFolderListActivity extends AccountStateAwareActivity implements BackupFolderListView {
    private BackupFolderListPresenter presenter;
    private BackupFolderListAdapter adapter;
    private RecyclerView backupFolderList;
    private Toolbar toolbar;
    private ProgressBar loadingSpinner;
    private TextView emptyText;

    @Inject
    Tracker tracker;

    @Inject
    PresenterProvider presenterProvider;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.cloud_activity_backupfolderlist);
        bindView();
        // getPresenter receives this activity, which also supplies getPresenterId and
        // createPresenter. The cast holds because createPresenter returns a
        // BackupFolderListPresenter.
        presenter = (BackupFolderListPresenter) presenterProvider.getPresenter(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar installed the
        // toolbar on the line before.
        getSupportActionBar().setTitle(R.string.backup_folder_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new BackupFolderListAdapter();
        backupFolderList.setAdapter(adapter);
        backupFolderList.setLayoutManager(new LinearLayoutManager(this));
        // Rows forward switch changes to this presenter; until it is set, a row's listener ignores
        // toggles.
        adapter.setPresenter(presenter);
        // The view must be attached before requestLoadList, because that method immediately calls
        // getView().showLoadingIndicator().
        presenter.attachView(this);
        presenter.requestLoadList();
    }

    private void bindView() {
        backupFolderList = findViewById(R.id.backup_folder_list);
        toolbar = findViewById(R.id.toolbar);
        loadingSpinner = findViewById(R.id.backup_folder_list_loading_spinner);
        emptyText = findViewById(R.id.backup_folder_empty_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fillAdapter(List<BackupFolder> backupFolders) {
        adapter.updateList(backupFolders);
    }

    @Override
    public void showLoadingIndicator() {
        // The list and the spinner take turns: while loading, only the spinner is visible.
        backupFolderList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        backupFolderList.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyText() {
        // Hides both the list and the spinner, so the empty message is the only thing shown.
        backupFolderList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is detached before the presenter acts, so any list that arrives later is not
        // pushed into a paused screen.
        presenter.detachView();

        // Applies the changes whenever the screen is left for a reason other than a configuration
        // change. Finishing gives true; a rotation (not finishing, changing configurations) skips
        // it; moving to the background (not changing configurations) runs it.
        if (isFinishing() || !isChangingConfigurations()) {
            presenter.toggleBackup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the view that onPause detached.
        presenter.attachView(this);
        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_FOLDER_SELECTION);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();

        if (isFinishing()) {
            // The presenter is dropped from the provider only on a real finish; a destroy during
            // recreation keeps it.
            presenterProvider.killPresenter(this);
        }

        super.onDestroy();
    }

    @NonNull
    @Override
    public PresenterId getPresenterId() {
        // The id is derived from the view interface class rather than from this activity class.
        return PresenterId.fromClass(BackupFolderListView.class);
    }

    @NonNull
    @Override
    public Presenter<?> createPresenter() {
        return new BackupFolderListPresenter();
    }
}
