/*
 * Retained, view-less fragment that holds a decryption command and its Rx subscription, so they
 * are not lost when the activity is recreated. cancelDecryption stops both, and onDestroy calls
 * it, so a fragment that really goes away always cancels. The executor is injected in onCreate.
 */
package com.meltarix.portal.ui.pgp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.injection.ComponentProvider;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Headless fragment that decrypts a mail in the background and survives the activity's
 * recreation; the activity cancels it when the mail is left.
 */
public class DecryptMailTaskFragment extends Fragment {

    @Inject
    RxCommandExecutor rxCommandExecutor;

    private DecryptMailCommand decryptMailCommand;
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onDestroy runs when the fragment is removed, not on
        // each configuration change.
        setRetainInstance(true);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void cancelDecryption() {
        // The null checks let cancelDecryption run before anything was started, and run twice.
        if (decryptMailCommand != null) {
            decryptMailCommand.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        cancelDecryption();
        super.onDestroy();
    }
}
