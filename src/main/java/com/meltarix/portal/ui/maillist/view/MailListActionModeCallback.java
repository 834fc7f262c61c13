/*
 * Drives the contextual action mode shown while mail list items are selected. onCreateActionMode
 * picks the spam or regular menu. onPrepareActionMode tints the status bar and titles the mode
 * with the selection count read from mailSelector. Menu clicks pass straight to
 * mailListActionMode. When the mode ends, onDestroyActionMode restores the status bar, clears
 * every selection, asks mailListActionMode to close, and then notifies the optional
 * OnActionModeClosed listener.
 */
package com.meltarix.portal.ui.maillist.view;

import android.app.Activity;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import de.melvovel.mobile.android.mail.R;

/**
 * Action mode callback for active selection in mail list.
 *
 */
public class MailListActionModeCallback implements ActionMode.Callback {
    private final MailSelectorInterface mailSelector;
    private final MailListActionMode mailListActionMode;
    private final OnActionModeClosed callback;
    private final Activity activity;
    private final boolean enableStatusBarTreatment;
    private final boolean isSpamFolder;

    /**
     * Listener fired last in onDestroyActionMode, after the selection is cleared; a null listener
     * is allowed and is simply skipped.
     */
    public interface OnActionModeClosed {
        void onActionModeClosed();
    }

    /**
     * @param mailSelector Interface for setting selection.
     * @param mailListActionMode Interface for performing selection action.
     * @param callback Action mode is destroyed.
     * @param enableStatusBarTreatment If true, the status bar will be need to be treated.
     */
    public MailListActionModeCallback(Activity activity, MailSelectorInterface mailSelector,
            MailListActionMode mailListActionMode, OnActionModeClosed callback, boolean enableStatusBarTreatment, boolean isSpamFolder) {
        this.mailSelector = mailSelector;
        this.mailListActionMode = mailListActionMode;
        this.callback = callback;
        this.activity = activity;
        this.enableStatusBarTreatment = enableStatusBarTreatment;
        this.isSpamFolder = isSpamFolder;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The folder kind is fixed at construction, so the spam and regular menus cannot be
        // swapped without a new callback instance; returning true lets the mode start.
        if (isSpamFolder) {
            mode.getMenuInflater().inflate(R.menu.message_list_actions_spam, menu);
        } else {
            mode.getMenuInflater().inflate(R.menu.message_list_actions, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices skip the tint;
        // onDestroyActionMode undoes it under the same condition.
        if (enableStatusBarTreatment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.statusBarColor));
        }
        // The title is recomputed on every prepare, so invalidating the mode after a selection
        // change refreshes the count.
        mode.setTitle(getToolbarString());
        mode.setSubtitle(null);
        return true;
    }

    private String getToolbarString() {
        int count = mailSelector.getSelectedCount();
        // count both chooses the plural form and fills the format argument, e.g. 3 selected items
        // pick the plural entry for 3 and format it with 3.
        return activity.getResources().getQuantityString(R.plurals.message_list_action_mode_title, count, count);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return mailListActionMode.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (enableStatusBarTreatment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        }
        // This runs however the mode ends, so the selection is cleared on every exit path before
        // the close request and listener call.
        mailSelector.setAllSelected(false);
        mailListActionMode.closeActionModeIfOpen(false);

        if (callback != null) {
            callback.onActionModeClosed();
        }
    }
}
