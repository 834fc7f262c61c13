/*
 * Lets the adapter and the action-mode callback reach the screen that owns the selection's action
 * mode, so they can forward item clicks, close the mode or redraw its menu.
 */
package com.meltarix.portal.ui.maillist.view;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * The screen that owns the selection action mode of a mail list.
 */
public interface MailListActionMode {

    boolean onActionItemClicked(ActionMode mode, MenuItem item);

    /**
     * @param withAnimation true to finish the action mode; false when it is already ending
     */
    void closeActionModeIfOpen(boolean withAnimation);

    void refreshActionMode();
}
