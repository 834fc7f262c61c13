package com.meltarix.davsync.syncservice.ui;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.R;

/**
 * Dialog fragment that allow you to select an action to be taken (delete, undo deletes or none)
 * when a sync would delete too many entries.
 * This fragment overrides the behavior of the generic one in order to give some custom
 * functionality to each button.
 */
public class TooManyDeletesDialogFragment extends GenericDialogFragment {

    /** The account argument. */
    private static final String EXTRA_ACCOUNT = "account";

    /** The authority argument. */
    private static final String EXTRA_AUTHORITY = "authority";

    /** The notification id argument. */
    private static final String EXTRA_NOTIFICATION_ID = "notificationId";

    /** The account.*/
    private Account account;
    /** The sync authority */
    private String authority;
    /** The notification id */
    private int notificationId;

    /**
     * Creates a new instance of the dialog.
     *
     * @param context           The android context.
     * @param deleteCount       The number of computed deletes.
     * @param account           The account.
     * @param authority         The authority.
     * @param notificationId    The notification id.
     * @return  The dialog fragment instance.
     */
    public static TooManyDeletesDialogFragment newInstance(@NonNull final Context context,
                                                           final long deleteCount,
                                                           @NonNull final Account account,
                                                           @NonNull final String authority,
                                                           final int notificationId) {
        final TooManyDeletesDialogFragment dialogFragment = new TooManyDeletesDialogFragment();

        final Resources resources = context.getResources();

        // The order of the arguments maps the buttons: positive is "really delete", negative is
        // "undo deletes", neutral is "do nothing". Passing false makes the dialog non-cancelable,
        // so the user has to pick one of the three buttons.
        final Bundle args = GenericDialogFragment.getGenericArgsBundle(
                resources.getString(R.string.contentServiceSyncNotificationTitle),
                resources.getString(R.string.sync_too_many_deletes_desc, deleteCount, account.name),
                resources.getString(R.string.sync_really_delete),
                resources.getString(R.string.sync_undo_deletes),
                resources.getString(R.string.sync_do_nothing),
                false
        );

        // These are added to the generic bundle under their own keys, which do not clash with the
        // generic extra.* keys.
        args.putString(EXTRA_AUTHORITY, authority);
        args.putParcelable(EXTRA_ACCOUNT, account);
        args.putInt(EXTRA_NOTIFICATION_ID, notificationId);

        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // getArguments() is assumed to be non-null here; instances are expected to come from
        // newInstance, which always sets the arguments.
        this.account = args.getParcelable(EXTRA_ACCOUNT);
        this.authority = args.getString(EXTRA_AUTHORITY);
        this.notificationId = args.getInt(EXTRA_NOTIFICATION_ID);
    }

    @Override
    protected void onNegativeButtonClicked() {
        // discard all deletes
        final Bundle bundle = new Bundle();
        // Starts a new sync that restores the locally deleted entries instead of uploading the
        // deletions.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_DISCARD_LOCAL_DELETIONS, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
        // MANUAL and EXPEDITED make the sync start right away, and UPLOAD marks it as carrying
        // local changes.
        ContentResolver.requestSync(this.account, this.authority, bundle);
        finishConfirmation();
    }

    @Override
    protected void onPositiveButtonClicked() {
        // sync all changes
        final Bundle bundle = new Bundle();
        // Tells the framework to go ahead with the deletions despite the too-many-deletions check.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_OVERRIDE_TOO_MANY_DELETIONS, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
        ContentResolver.requestSync(this.account, this.authority, bundle);
        finishConfirmation();
    }

    /**
     * Only dismisses the confirmation; the pending deletions stay as they are until a later sync
     * handles them.
     */
    @Override
    protected void onNeutralButtonClicked() {
        // do nothing
        finishConfirmation();
    }

    /**
     * A method to finish the current confirmation after user interacts with the dialog buttons.
     * This will cancel the notification and finish the activity.
     */
    private void finishConfirmation() {
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(this.notificationId);

        // finish the activity
        getActivity().finish();
    }
}
