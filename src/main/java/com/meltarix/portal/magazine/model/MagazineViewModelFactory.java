/*
 * Builds MagazineViewModel instances for the lifecycle library, giving each one the token provider
 * that the application component injects into this factory when the factory is constructed.
 */
package com.meltarix.portal.magazine.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Creates {@link MagazineViewModel} instances.
 */
public class MagazineViewModelFactory implements ViewModelProvider.Factory {

    @Inject
    MagazineAccessTokenProvider magazineAccessTokenProvider;

    /**
     * Creates a {@link MagazineViewModelFactory} instance.
     */
    public MagazineViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(final Class<T> modelType) {
        // isAssignableFrom accepts MagazineViewModel or any supertype such as ViewModel. Any other
        // class is rejected, including a subclass of MagazineViewModel.
        if (!modelType.isAssignableFrom(MagazineViewModel.class)) {
            throw new IllegalArgumentException("Only MagazineViewModel can be created by this factory");
        }
        return (T) new MagazineViewModel(magazineAccessTokenProvider);
    }
}
