/*
 * Supplies MailListViewModel instances to the lifecycle ViewModelProvider. The constructor fills
 * the injected fields from the application component, and create checks the requested class,
 * builds an ObserverProvider from the injected context and passes it with the injected
 * collaborators to a new MailListViewModel. Because the fields are injected once per factory,
 * every view model this factory creates shares the same MailListProcessor and the other injected
 * objects.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;

import javax.inject.Inject;

import timber.log.Timber;

public class MailListViewModelFactory implements ViewModelProvider.Factory {

    @Inject
    MailListProcessor mailListProcessor;
    @Inject
    EndlessScrollDecider endlessScrollDecider;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    Preferences preferences;
    @Inject
    Context context;
    @Inject
    FolderHelperWrapper folderHelperWrapper;
    @Inject
    AppMessageDispatcher messageDispatcher;
    @Inject
    MailSentEventDispatcher mailSentEventDispatcher;
    @Inject
    UserActionPerformer userActionPerformer;
    @Inject
    Tracker tracker;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    MailSyncer mailSyncer;

    /**
     * Injection happens in the constructor, so the application component must already exist when
     * this factory is built.
     */
    public MailListViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The check passes for MailListViewModel or any of its supertypes, such as ViewModel
        // itself; any other class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(MailListViewModel.class)) {
            throw new IllegalArgumentException("Only MailListViewModel can be created by this factory");
        }

        // A new ObserverProvider is built for each view model, while all other arguments are the
        // shared injected fields.
        ObserverProvider observerProvider = new ObserverProvider(context);
        MailListViewModel mailListViewModel = new MailListViewModel(observerProvider, folderProviderClient, mailProviderClient, mailListProcessor,
                preferences, userActionPerformer, endlessScrollDecider, tracker, rxCommandExecutor, mailSyncer, messageDispatcher, mailSentEventDispatcher,
                folderHelperWrapper);
        Timber.i("Created new ViewModel %s", mailListViewModel);
        // The cast is unchecked, and it holds because of the assignability check above.
        return (T) mailListViewModel;
    }
}
