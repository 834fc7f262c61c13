/*
 * Asks whether to remove contacts when contact sync is switched off. It is shown as a child of a
 * fragment that must implement RemoveContactsDialogInterface. Yes hands removal to that parent. No
 * dismisses the dialog and, when the parent is an AccountSettingsFragment, reports the sync change
 * so it can refresh.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.ui.dialog.GenericDialogFragment;

import de.melvovel.mobile.android.mail.R;

public class DisableContactSyncRemoveContactsDialog extends GenericDialogFragment {

    private static final String ACCOUNT_UUID = "account_UUID";

    private RemoveContactsDialogInterface removeContactsDialogInterface;

    public static DisableContactSyncRemoveContactsDialog newInstance(String accountUuid) {
        final DisableContactSyncRemoveContactsDialog disableContactSyncRemoveContactsDialog
                = new DisableContactSyncRemoveContactsDialog();

        final Bundle args = getGenericArgsBundle(
                0,
                R.string.account_setup_names_remove_contacts_question,
                android.R.string.yes,
                android.R.string.no,
                false
        );
        // The account uuid is stored alongside the generic dialog arguments so it survives
        // re-creation with the arguments bundle.
        args.putString(ACCOUNT_UUID, accountUuid);

        disableContactSyncRemoveContactsDialog.setArguments(args);
        return disableContactSyncRemoveContactsDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with IllegalArgumentException if the dialog is not hosted by such a
        // parent, for example when shown from an activity's fragment manager.
        if (!(getParentFragment() instanceof RemoveContactsDialogInterface)) {
            throw new IllegalArgumentException("Parent fragment has to implement RemoveContactsDialogInterface");
        }
        removeContactsDialogInterface = (RemoveContactsDialogInterface) getParentFragment();
    }

    /**
     * Executed when the user tapped the yes button.
     */
    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        removeContactsDialogInterface.removeContacts();
    }

    /**
     * Executed when the user tapped the no button.
     */
    @Override
    protected void onNegativeButtonClicked() {
        super.onNegativeButtonClicked();
        // Dismisses first, then notifies the parent with true.
        dismiss();
        refreshFragment(true);
    }

    public void refreshFragment(boolean syncChanged){
        // Any other parent type is silently skipped, so only AccountSettingsFragment hears about
        // the change.
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AccountSettingsFragment) {
            ((AccountSettingsFragment) parentFragment).syncSettingsChangedInPopUp(syncChanged);
        }
    }

    public interface RemoveContactsDialogInterface {
        void removeContacts();
    }
}
