/*
 * Starts a signed-in jump to a URL by showing OTTJumpProgressFragment with the account's Android
 * account and UAS host, and the fragment carries out the jump. The handler only holds the account
 * and FragmentManager it was built with, and returns nothing to its callers.
 */
package com.meltarix.portal.android.onlinestorage.pcl;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.onlinestorage.module.R;

import timber.log.Timber;

/**
 * Opens an "ottjump:" link signed in: the account's one-time token goes into the target page.
 */
public class OTTJumpHandler {

    private final HostAccount account;
    private final FragmentManager fragmentManager;

    public OTTJumpHandler(HostAccount account, FragmentManager fragmentManager) {
        this.account = account;
        this.fragmentManager = fragmentManager;
    }

    public void doOTTJump(String url) {
        // Without an account the URL is logged and nothing is shown.
        if (account == null) {
            Timber.w("No account for the jump to %s", url);
            return;
        }
        // The module's own toolbar color, title and progress text resources style the dialog.
        OTTJumpProgressFragment.newInstance(account.getAndroidAccount(), account.getUasHost(), new OTTJump(url),
                R.color.ott_jump_toolbar_color, R.string.ott_jump_progress_title, R.string.ott_jump_progress_text)
                .show(fragmentManager, OTTJumpProgressFragment.TAG);
    }
}
