/*
 * Asks for confirmation before removing an account, then removes it on a background thread and can
 * finish the hosting activity. newInstance looks up the account name to fill the message and
 * stores the account id and the finish flag beside the generic dialog texts. onCreate restores
 * those two values, and onPositiveButtonClicked uses them.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

public class ConfirmDeleteAccountDialogFragment extends GenericDialogFragment {

    public static final String ACCOUNT_ID = "accountId";
    public static final String FINISH_ON_REMOVE = "finishOnRemove";
    public static final String TAG = "dialog_delete_account";
    private long accountId;
    private boolean finishOnRemove;

    public ConfirmDeleteAccountDialogFragment() {
    }

    public static ConfirmDeleteAccountDialogFragment newInstance(long accountId, boolean finishOnRemove) {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        ConfirmDeleteAccountDialogFragment fragment = new ConfirmDeleteAccountDialogFragment();
        // The name stays empty in the message when the lookup returns no cursor or no row.
        String name = "";
        Cursor cursor = ComponentProvider.getApplicationComponent()
            .getAccountProviderClient()
            .getAccount(accountId);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. The cursor is closed whether or not a row was found.
                int colNameIndex = cursor.getColumnIndex("name");
                name = cursor.getString(colNameIndex);
            }
            cursor.close();
        }

        Bundle args = getGenericArgsBundle(
            context.getString(R.string.dialog_confirm_delete_title),
            context.getString(R.string.account_delete_dlg_instructions_fmt, name),
            context.getString(android.R.string.ok),
            context.getString(android.R.string.cancel),
            true
        );
        args.putLong(ACCOUNT_ID, accountId);
        args.putBoolean(FINISH_ON_REMOVE, finishOnRemove);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = getArguments().getLong(ACCOUNT_ID);
        finishOnRemove = getArguments().getBoolean(FINISH_ON_REMOVE);
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();

        // Removal runs on its own thread, so the click handler returns without waiting for
        // removeAccount; the activity may finish before the removal completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserActionPerformer userActionPerformer = new UserActionPerformer();
                userActionPerformer.removeAccount(accountId);
            }
        }).start();

        // The isFinishing check avoids calling finish on an activity that is already closing.
        if (finishOnRemove && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
