/*
 * Hosts one compose fragment, choosing the encrypted or the plain variant from the launch intent's
 * EXTRA_ENCRYPTED flag. It then passes on to that fragment what the activity receives: activity
 * results, back and Up presses, and the removal of invalid addresses asked for by the recipient
 * dialog. The fragment is always found again by FRAGMENT_TAG. While no fragment is attached, each
 * of these hand-offs does nothing, and back falls through to the default handling.
 */
package com.meltarix.portal.ui.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.pgp.RemoveRecipientDialogFragment;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Writes a mail: new, reply, reply to all, forward, a draft continued, feedback, or what another
 * app shares. The work is done by {@link MailComposeFragment} (for encrypted mails by
 * {@link EncryptedMailComposeFragment}).
 */
public class MailComposeActivity extends BaseActivity implements RemoveRecipientDialogFragment.NoticeDialogListener {

    /**
     * Tag under which the fragment is added. getComposeFragment finds the fragment by this tag,
     * including after the activity has been recreated.
     */
    static final String FRAGMENT_TAG = "MailComposeFragment";
    static final String EXTRA_ENCRYPTED = "is_encrypted";

    @Inject
    Tracker trackerHelper;

    @Inject
    Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.mail_compose_activity);
        // On recreation the fragment manager restores the existing fragment by itself, so adding
        // one here would put a second compose fragment over it.
        if (savedInstanceState == null) {
            final Fragment fragment = getIntent().getBooleanExtra(EXTRA_ENCRYPTED, false)
                    ? new EncryptedMailComposeFragment() : new MailComposeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.compose_title);
    }

    private MailComposeFragment getComposeFragment() {
        return (MailComposeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    public View getViewForSnackbar() {
        return findViewById(R.id.fragment_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the cloud picker is started by the activity (SmartDriveActivityHelper)
        final MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            fragment.onCloudFileSelected(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        final MailComposeFragment fragment = getComposeFragment();
        // The fragment returns true when it saves a changed mail as a draft; it then finishes the
        // activity itself once the save is done. Only otherwise does the default handling close
        // the activity.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up takes the same path as back, so a changed mail is saved as a draft instead of being
        // dropped.
        onBackPressed();
        return true;
    }

    @Override
    public void onRemoveInvalidAddresses() {
        final MailComposeFragment fragment = getComposeFragment();
        // Only the encrypted variant handles invalid addresses. With a plain compose fragment, the
        // dialog's callback has no effect.
        if (fragment instanceof EncryptedMailComposeFragment) {
            ((EncryptedMailComposeFragment) fragment).onRemoveInvalidAddresses();
        }
    }

    @Override
    public String getScreenName() {
        return "compose";
    }
}
