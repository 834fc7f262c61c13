/*
 * Reads the account, authority, deletion count and notification id from its intent and shows the
 * dialog fragment with them.
 */
package com.meltarix.davsync.syncservice.ui;

import android.accounts.Account;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the {@link TooManyDeletesDialogFragment} for the notification of a sync that was stopped because it would
 * delete too many contacts. The dialog finishes the activity.
 */
public final class TooManyDeletesActivity extends AppCompatActivity
{
    /**
     * Extra keys, which MassDeletionDetector fills when it builds the notification intent.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_AUTHORITY = "authority";
    public static final String EXTRA_DELETE_COUNT = "deleteCount";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the dialog on its own, so the dialog is
        // added only on first creation; otherwise a second copy would show.
        if (savedInstanceState == null)
        {
            Account account = getIntent().getParcelableExtra(EXTRA_ACCOUNT);
            // A missing count or notification id defaults to 0.
            TooManyDeletesDialogFragment.newInstance(this,
                    getIntent().getIntExtra(EXTRA_DELETE_COUNT, 0),
                    account,
                    getIntent().getStringExtra(EXTRA_AUTHORITY),
                    getIntent().getIntExtra(EXTRA_NOTIFICATION_ID, 0))
                    .show(getSupportFragmentManager(), "tooManyDeletes");
        }
    }
}
