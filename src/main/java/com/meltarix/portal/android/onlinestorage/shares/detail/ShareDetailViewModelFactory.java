/*
 * A ViewModelProvider.Factory that holds the injected tracker, URL constructor and shares
 * repository. It passes them to the package-private ShareDetailViewModel constructor, which the
 * default provider could not call.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import javax.inject.Inject;

public class ShareDetailViewModelFactory implements ViewModelProvider.Factory {

    private final SharesRepository sharesRepository;
    private final ShareUrlConstructor shareUrlConstructor;
    private final Tracker tracker;

    @Inject
    public ShareDetailViewModelFactory(Tracker tracker, ShareUrlConstructor shareUrlConstructor, SharesRepository sharesRepository) {
        this.sharesRepository = sharesRepository;
        this.shareUrlConstructor = shareUrlConstructor;
        this.tracker = tracker;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked; every request builds a new ShareDetailViewModel and casts it
        // to T. So this factory must only be asked for that class.
        return (T) new ShareDetailViewModel(sharesRepository, shareUrlConstructor, tracker);
    }

}
