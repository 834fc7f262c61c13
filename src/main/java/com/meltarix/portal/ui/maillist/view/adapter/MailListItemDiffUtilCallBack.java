/*
 * Supplies DiffUtil with item identity and content equality between two snapshots of mail list
 * items. Positions at or beyond a list's size return false and log a warning instead of throwing.
 * Footer items never match, items with the same getId value count as the same item even after
 * moving, and equals decides whether a matched item needs rebinding.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.meltarix.portal.ui.maillist.data.MailListFooterItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import java.util.List;

import timber.log.Timber;

public class MailListItemDiffUtilCallBack extends DiffUtil.Callback {

    /**
     * Only the references are stored and no copy is made here, so neither list may change while
     * DiffUtil is computing.
     */
    private final List<MailListItem> newMailFolderList;
    private final List<MailListItem> oldMailFolderList;

    /**
     * Constructor for this class.
     *
     * @param oldMailFolderList the list currently shown
     * @param newMailFolderList the new list of mails
     */
    public MailListItemDiffUtilCallBack(final List<MailListItem> oldMailFolderList,
            final List<MailListItem> newMailFolderList) {
        this.newMailFolderList = newMailFolderList;
        this.oldMailFolderList = oldMailFolderList;
    }

    @Override
    public int getOldListSize() {
        return oldMailFolderList.size();
    }

    @Override
    public int getNewListSize() {
        return newMailFolderList.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // The comparison is size <= position; for a list of size 5, position 5 is out of range and
        // returns false.
        if (oldMailFolderList.size() <= oldItemPosition) {
            Timber.w("areItemsTheSame: Returning false to prevent IndexOutOfBounds of oldMailFolderList");
            return false;
        }

        if (newMailFolderList.size() <= newItemPosition) {
            Timber.w("areItemsTheSame: Returning false to prevent IndexOutOfBounds of newMailFolderList");
            return false;
        }

        // When either side is a footer, the pair never matches, so DiffUtil treats the footer as
        // removed and inserted rather than kept in place.
        if (oldMailFolderList.get(oldItemPosition) instanceof MailListFooterItem
                || newMailFolderList.get(newItemPosition) instanceof MailListFooterItem) {
            return false;
        }
        return oldMailFolderList.get(oldItemPosition).getId() == newMailFolderList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        if (oldMailFolderList.size() <= oldItemPosition) {
            Timber.w("areContentsTheSame: Returning false to prevent IndexOutOfBounds of oldMailFolderList");
            return false;
        }

        if (newMailFolderList.size() <= newItemPosition) {
            Timber.w("areContentsTheSame: Returning false to prevent IndexOutOfBounds of newMailFolderList");
            return false;
        }

        // DiffUtil calls this only for pairs that areItemsTheSame matched, so a false result here
        // means the row is rebound rather than moved or replaced.
        return oldMailFolderList.get(oldItemPosition).equals(newMailFolderList.get(newItemPosition));
    }

}
