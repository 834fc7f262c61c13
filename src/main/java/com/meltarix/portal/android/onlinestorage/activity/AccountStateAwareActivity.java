/*
 * Base screen that injects the account manager on creation and, while it is visible, listens on
 * the default EventBus for removed accounts. It also gives subclasses the id of the currently
 * selected account.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen that works on the selected cloud account: it closes when the last cloud account is
 * removed while it is shown.
 */
public abstract class AccountStateAwareActivity extends AppCompatActivity {

    /**
     * Set by injection in onCreate, so it is still null while super.onCreate runs.
     */
    OnlineStorageAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so this handler does not see a removal that
        // happens while the screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountRemoved(AccountRemovedEvent event) {
        // Removing one of several accounts keeps the screen open; it closes only when the count
        // reaches 0. The handler runs on the main thread, as the annotation asks.
        if (accountManager.getAccountsCount() == 0) {
            finish();
        }
    }

    /**
     * Reads the manager's current selection on each call, not a value kept from creation.
     */
    protected AccountId getAccountId() {
        return accountManager.getSelectedAccountId();
    }
}
