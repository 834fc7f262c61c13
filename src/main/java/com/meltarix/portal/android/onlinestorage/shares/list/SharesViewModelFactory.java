/*
 * Supplies a view model provider with a SharesViewModel, wired to a SharesRepository built from
 * the context and account manager given here.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;

/**
 * Builds the view model of a shares list.
 */
public class SharesViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    public SharesViewModelFactory(Context context, OnlineStorageAccountManager onlineStorageAccountManager) {
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Each call builds a new repository and RepositoryHelper on the same context and account
        // manager, so two view models never share a repository; the result is always a
        // SharesViewModel cast to T, whatever modelClass names.
        SharesRepository repository = new SharesRepository(new ResourceHelper(), onlineStorageAccountManager, context,
                new RepositoryHelper(context, onlineStorageAccountManager));
        return (T) new SharesViewModel(repository);
    }
}
