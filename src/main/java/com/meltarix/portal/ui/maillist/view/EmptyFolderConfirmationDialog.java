/*
 * Asks the user to confirm emptying a folder and, on confirmation, queues an emptyFolder command
 * for the account and folder type given to newInstance. These values are passed through the
 * fragment's arguments bundle and read back in onCreate, not passed to a constructor.
 */
package com.meltarix.portal.ui.maillist.view;

import android.os.Bundle;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.dialog.GenericDialogFragment;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

public class EmptyFolderConfirmationDialog extends GenericDialogFragment {

    public static final String TAG = "dialog_empty_trash";

    public static final String EXTRA_FOLDER_TYPE = "folderType";

    public static final String EXTRA_ACCOUNT_ID = "accountId";

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    private long accountId;

    private int folderType;

    /**
     * The generic bundle holds the title, message and both button labels. The account id and
     * folder type are added to that same bundle under the keys defined above.
     */
    public static EmptyFolderConfirmationDialog newInstance(long accountId, int folderType) {

        Bundle args = getGenericArgsBundle(R.string.dialog_confirmation,
                R.string.dialog_confirm_empty_trash, R.string.dialog_confirm_empty_trash_confirm_button,
                R.string.dialog_confirm_empty_trash_cancel_button, false);

        EmptyFolderConfirmationDialog newFragment = new EmptyFolderConfirmationDialog();
        args.putLong(EXTRA_ACCOUNT_ID, accountId);
        args.putInt(EXTRA_FOLDER_TYPE, folderType);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Arguments exist only when the dialog was built by newInstance. A dialog created another
        // way has no bundle, so getArguments returns null and the reads below throw.
        Bundle args = getArguments();
        accountId = args.getLong(EXTRA_ACCOUNT_ID);
        folderType = args.getInt(EXTRA_FOLDER_TYPE);
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        persistentCommandEnqueuer.emptyFolder(accountId, folderType);
    }
}
