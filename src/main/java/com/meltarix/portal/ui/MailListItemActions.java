/*
 * Callbacks through which the mail list reports user actions on its rows to its host. Some item
 * callbacks also carry the item's position in the list.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

public interface MailListItemActions {

    void itemClicked(MailListMailItem item, int index);

    void itemLongPressed(MailListMailItem item, int index);

    void itemChecked(MailListMailItem item, boolean isChecked, int index);

    void loadMoreClicked();

    void emptyFolderItemClicked();

    void itemStarredClicked(MailListMailItem item, boolean isStarred);

    void inboxAdDisplayed(MailListMailItem item);

    void itemTrustedBrandClicked(MailListMailItem item);
}
