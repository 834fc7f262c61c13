/*
 * Screen base built on AccountStateAwareActivity: every onResume starts the forced-update check.
 * setupToolbar finds nothing until a layout with a toolbar has been set, and getClient looks up
 * the selected account's storage client on each call.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import androidx.appcompat.widget.Toolbar;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;

/**
 * Base of the module's own screens: puts the layout's toolbar in place of the action bar and
 * checks on each return to the screen whether the app must be updated.
 */
public abstract class BaseActivity extends AccountStateAwareActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens and from the background.
        doForceUpdate();
    }

    /**
     * Checks for a forced update; the check itself decides how often it asks the server.
     */
    protected void doForceUpdate() {
        // Subclasses can override this to change the check or skip it.
        ForceUpdateFragment.doUpdate(getSupportFragmentManager(), false);
    }

    /**
     * Uses the layout's toolbar (R.id.toolbar) as the action bar, where the layout has one and the
     * window has no action bar of its own.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Nothing changes if the layout has no toolbar or the window already supplies an action
        // bar. AppCompat throws if a toolbar is set while a window action bar exists.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * @return the storage client of the selected account, or null when there is no account
     */
    protected RestFSClient getClient() {
        OnlineStorageAccount account = accountManager.getSelectedAccount();
        // Gives null rather than failing when the manager has no selected account, so callers must
        // check for it.
        return account != null ? account.getRestFsClient() : null;
    }
}
