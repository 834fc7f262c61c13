/*
 * Contract for selection state in the mail list: marks one or all items, reports the count and the
 * starred and unread state of the selection, deletes it, and exposes the selected ids read only.
 */
package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import org.apache.commons.collections4.multimap.UnmodifiableMultiValuedMap;

public interface MailSelectorInterface {

    void setSelected(MailListMailItem message, boolean selected);

    void setAllSelected(boolean newSelected);

    boolean allSelected();

    boolean noneSelected();

    int getSelectedCount();

    boolean isSelectionStarred();

    boolean isSelectionUnread();

    void deleteSelected();

    UnmodifiableMultiValuedMap<Long, Long> getSelectedIds();

    boolean isSelected(long id);
}
