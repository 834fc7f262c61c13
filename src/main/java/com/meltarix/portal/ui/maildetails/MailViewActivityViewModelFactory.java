/*
 * Creates MailViewActivityViewModel for ViewModelProvider. It passes in the MailProviderClient and
 * MailDao that the constructor injects from the application component.
 */
package com.meltarix.portal.ui.maildetails;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class MailViewActivityViewModelFactory implements ViewModelProvider.Factory {
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailDao mailDao;

    public MailViewActivityViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Passes when modelClass is MailViewActivityViewModel or a supertype of it, such as
        // ViewModel.class; any other class is rejected.
        if (!modelClass.isAssignableFrom(MailViewActivityViewModel.class)) {
            throw new IllegalArgumentException(
                    "Only MailViewFragmentViewModelFactory can be created by this factory");
        }
        // This unchecked cast holds because the check above guarantees that T accepts this type.
        return (T) new MailViewActivityViewModel(
                mailProviderClient,
                mailDao);
    }
}
