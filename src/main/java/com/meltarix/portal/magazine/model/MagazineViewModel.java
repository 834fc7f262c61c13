package com.meltarix.portal.magazine.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import io.reactivex.internal.functions.Functions;

/**
 * The {@link androidx.lifecycle.ViewModel} providing the access token for authenticating in the magazine.
 */
public class MagazineViewModel extends ViewModel {

    private final MagazineAccessTokenProvider magazineAccessTokenProvider;
    private final RxCommandExecutor commandExecutor = new RxCommandExecutor();
    private final MutableLiveData<AccessToken> accessTokenLiveData = new MutableLiveData<>();

    public MagazineViewModel(MagazineAccessTokenProvider magazineAccessTokenProvider) {
        this.magazineAccessTokenProvider = magazineAccessTokenProvider;
    }

    /**
     * Returns the {@link LiveData} containing the {@link AccessToken} should the view need this for an HTTP request.
     * @return {@link LiveData} containing {@link AccessToken}.
     */
    public LiveData<AccessToken> getAccessTokenLiveData() {
        return accessTokenLiveData;
    }

    /**
     * Invoke this method to request the provider to deliver the {@link AccessToken} to the {@link LiveData}.
     */
    public void createAuthorizedRequest() {
        // The token request runs through the executor rather than on the caller's thread, so
        // postValue is used to publish from any thread.
        commandExecutor.execute(() -> {
            String accessToken = magazineAccessTokenProvider.requestAccessToken();
            // Every outcome posts a value, so observers always get a result to react to, even when
            // the token is empty.
            accessTokenLiveData.postValue(new AccessToken(accessToken));
        }, Functions.EMPTY_ACTION, throwable -> accessTokenLiveData.postValue(new AccessToken("")));
    }
}
