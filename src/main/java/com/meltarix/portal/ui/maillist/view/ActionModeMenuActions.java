/*
 * Drives the contextual menu shown while messages in the mail list are selected. prepareMenu
 * decides which items are visible and tints their icons, based on the folder, search mode and
 * selection. The two click handlers turn a tapped item into a compose start, a queued command, a
 * folder chooser or a selection change. Both handlers read the selection through
 * MailSelectorInterface and send each handled action to the tracker with a folder label. Every
 * path uses the injected fields, so they must be filled before any method runs.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

public class ActionModeMenuActions {

    /**
     * Receives the spam, read and star changes for the selected messages. The handlers never
     * change mail state directly.
     */
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    MailComposeStarter mailComposeStarter;

    /**
     * Gets one event for each handled click. It also turns the folder type and account into the
     * label sent with that event.
     */
    @Inject
    Tracker trackerHelper;

    /**
     * Used only in tintImage, to resolve colour resources into actual colours.
     */
    @Inject
    Context context;

    /**
     * Fills the injected fields from the application component during construction, so an instance
     * made with plain new can be used at once. ActionModeMenuActions_Factory.get sets the same
     * four fields again after this runs.
     */
    @Inject
    public ActionModeMenuActions() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The menu must contain every item id used below, because findItem results are used without a
     * null check. Example: folder type 6, no full-text search, an account that can move mail and
     * has a spam folder, and one message selected. Then moveCapable is true, mark_as_spam shows
     * because 6 is not 5, and mark_as_not_spam shows because the type is 6. Forward, reply and
     * reply_all also show, because the count is not above 1.
     */
    public void prepareMenu(UserActionPerformer userActionPerformer,
                     MailSelectorInterface mailSelector,
                     long accountId,
                     long folderId,
                     boolean isFullTextSearch,
                     Menu menu) {

        // The read/unread, move, spam and reply visibility below all branch on this one value,
        // looked up from the folder id.
        long serviceFolderType = FolderHelper.getFolderServiceType(folderId);

        boolean folderSupportsReadUnread = true;

        // service folder types 4 and 1 do not support read/unread or moving
        if (serviceFolderType == 4L || serviceFolderType == 1L) {
            folderSupportsReadUnread = false;
        }

        // Although hidden here, the toggle is still retitled and tinted later by
        // prepareReadUnreadToggleMenuItem.
        menu.findItem(R.id.toggle_read).setVisible(folderSupportsReadUnread);

        // Move needs all three conditions: a folder that allows it, a normal folder listing rather
        // than full-text search results, and an account the performer reports as move capable.
        final boolean moveCapable = folderSupportsReadUnread && !isFullTextSearch
                && userActionPerformer.isMoveCapable(accountId);

        setVisibilityAndTintIcon(menu, moveCapable, R.id.move, R.color.mail_list_menu_toolbar_color);

        // Type 5 hides mark_as_spam here and also hides reply and reply_all further down.
        final boolean inSpamFolder = serviceFolderType == 5L;
        // Both spam items depend on moveCapable, so any case that hides move also hides them.
        boolean displaySpam = moveCapable
                && !inSpamFolder
                && userActionPerformer.isSpamFolderAvailable(accountId);

        menu.findItem(R.id.mark_as_spam).setVisible(displaySpam);
        // Type 6 also offers the not-spam action, even though the other checks do not treat it as
        // type 5.
        boolean displayNoSpam = moveCapable && (inSpamFolder || serviceFolderType == 6L);
        setVisibilityAndTintIcon(menu, displayNoSpam, R.id.mark_as_not_spam, R.color.mail_list_menu_toolbar_color);

        // replyForward buttons display logic
        int selectedCount = mailSelector.getSelectedCount();
        // Despite its name, this is true when more than one message is selected. With 0 or 1
        // selected the forward item stays visible, while a count of 2 hides forward, reply and
        // reply_all.
        boolean isOneItemSelected = selectedCount > 1;
        setVisibilityAndTintIcon(menu, !isOneItemSelected, R.id.forward, R.color.mail_list_menu_toolbar_color);

        // Forward ignores the folder, while reply and reply_all are also hidden in folder type 5.
        boolean replyForwardVisible = !isOneItemSelected && !inSpamFolder;

        setVisibilityAndTintIcon(menu, replyForwardVisible, R.id.reply, R.color.mail_list_menu_toolbar_color);
        setVisibilityAndTintIcon(menu, replyForwardVisible, R.id.reply_all, R.color.mail_list_menu_toolbar_color);

        // Delete is never hidden by this method; only its icon colour is set.
        tintImage(menu.findItem(R.id.delete), R.color.mail_list_menu_toolbar_color);
        prepareReadUnreadToggleMenuItem(mailSelector, menu, R.color.mail_list_menu_toolbar_color);
        prepareStarMenuItem(mailSelector, menu);
        // With a partial selection both items are visible. With everything selected only
        // deselect_all remains, and with nothing selected only select_all remains.
        menu.findItem(R.id.select_all).setVisible(!mailSelector.allSelected());
        menu.findItem(R.id.deselect_all).setVisible(!mailSelector.noneSelected());
    }

    /**
     * Tints the icon whether or not the item is visible, so an item shown later already has a
     * tinted icon.
     */
    private void setVisibilityAndTintIcon(final Menu menu, final boolean isVisible, final int menuItemResourceId, final int color) {
        final MenuItem item = menu.findItem(menuItemResourceId);
        tintImage(item, color);
        item.setVisible(isVisible);
    }

    /**
     * Picks a title and icon from the selection state, then tints the chosen icon. setIcon must
     * come before tintImage, because tintImage reads the item's current icon.
     */
    private void prepareReadUnreadToggleMenuItem(MailSelectorInterface mailSelector, Menu menu, int color) {
        // Holds the inverse of isSelectionUnread despite the name. When the selection is not
        // unread, the item offers "mark unread" with the unread icon; otherwise it offers "mark
        // read".
        boolean isSelectionUnread = !mailSelector.isSelectionUnread();
        MenuItem itemReadUnread = menu.findItem(R.id.toggle_read);
        itemReadUnread.setTitle(isSelectionUnread ? R.string.message_list_mark_unread_action
                : R.string.message_list_mark_read_action);
        itemReadUnread.setIcon(isSelectionUnread ? R.drawable.ic_action_unread_vector : R.drawable.ic_action_read_vector);
        tintImage(itemReadUnread, color);
    }

    /**
     * Sets only the title; the star icon is left untinted.
     */
    private void prepareStarMenuItem(MailSelectorInterface mailSelector, Menu menu) {
        // Also the inverse of what the name says: a selection that is not starred gets the
        // mark-as-starred title.
        boolean isSelectionStarred = !mailSelector.isSelectionStarred();
        MenuItem starItem = menu.findItem(R.id.toggle_star);
        starItem.setTitle(isSelectionStarred ? R.string.mark_as_starred : R.string.mark_as_not_starred);
    }

    /**
     * Swaps the item's icon for a tinted version, using the injected context to turn the colour
     * resource into a colour.
     */
    private void tintImage(MenuItem menuItem, int color) {
        Drawable drawable = menuItem.getIcon();
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        // mutate gives this drawable its own state, so the tint does not carry over to other
        // drawables loaded from the same resource.
        Drawable mutableDrawable = wrapDrawable.mutate();
        DrawableCompat.setTint(mutableDrawable, ContextCompat.getColor(context, color));
        menuItem.setIcon(mutableDrawable);
    }

    /**
     * Handles a click in a normal folder listing. It returns true for the item ids listed here and
     * false for any other, so the caller can pass unknown items on. folderType and accountId feed
     * the tracking label, and folderId goes only to the folder chooser.
     */
    public boolean onActionItemClicked(final FragmentActivity activity,
                                final MailListFragment fragment,
                                MailSelectorInterface mailSelector,
                                MailListActionMode actionMode,
                                long accountId,
                                long folderId,
                                int folderType,
                                MenuItem item) {

        switch (item.getItemId()) {
            case R.id.reply:
                // Only a single selection starts a compose screen. With any other count nothing is
                // composed, but the selection is still cleared and the action mode closed below.
                if (mailSelector.getSelectedCount() == 1) {
                    // getSelectedIds returns a map whose values are message ids. With exactly one
                    // entry, the first value is the selected message.
                    long messageId = mailSelector.getSelectedIds().values().iterator().next();
                    mailComposeStarter.startReplyMessage(activity, messageId);
                    trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_REPLY, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                }
                // Runs whatever the count was, so the action mode ends even when no compose screen
                // was started.
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.reply_all:
                if (mailSelector.getSelectedCount() == 1) {
                    long messageId = mailSelector.getSelectedIds().values().iterator().next();
                    mailComposeStarter.startReplyAllMessage(activity, messageId);
                    trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_REPLY_ALL, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                }
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.forward:
                if (mailSelector.getSelectedCount() == 1) {
                    long messageId = mailSelector.getSelectedIds().values().iterator().next();
                    mailComposeStarter.startForwardMessage(activity, messageId);
                    trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_FORWARD, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                }
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                return true;
            // Spam changes are only enqueued here; the selection and the action mode are left as
            // they are.
            case R.id.mark_as_spam:
                persistentCommandEnqueuer.setSpam(mailSelector.getSelectedIds(), true);
                // The toast text is picked by the selected count, so 1 message and 3 messages can
                // show different plural forms.
                Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.messages_moved_toast,
                        mailSelector.getSelectedCount()), Toast.LENGTH_LONG).show();
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_MARK_AS_SPAM, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));

                return true;
            case R.id.mark_as_not_spam:
                persistentCommandEnqueuer.setSpam(mailSelector.getSelectedIds(), false);
                Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.messages_moved_toast,
                        mailSelector.getSelectedCount()), Toast.LENGTH_LONG).show();
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_MARK_AS_NOT_SPAM, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));

                return true;
            // No command is enqueued here. The chooser only receives the account id and the
            // current folder id.
            case R.id.move:
                ChooseFolderDialogFragment fragMove = ChooseFolderDialogFragment.newInstance(accountId, folderId);
                fragMove.show(fragment.getChildFragmentManager(), "ChooseFolderDialogFragment");
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_MOVE, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));

                return true;
            case R.id.toggle_read:
                // The flag is computed from isSelectionUnread the same way as the title in
                // prepareReadUnreadToggleMenuItem, so the command follows what the item offered.
                // toggle_star below pairs with prepareStarMenuItem in the same way.
                persistentCommandEnqueuer.toggleUnread(mailSelector.getSelectedIds(), !mailSelector.isSelectionUnread());
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_TOGGLE_READ, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                return true;
            case R.id.toggle_star:
                persistentCommandEnqueuer.toggleStar(mailSelector.getSelectedIds(), !mailSelector.isSelectionStarred());
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_TOGGLE_STAR, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                return true;
            // Refreshes the action mode rather than closing it, because the messages remain
            // selected.
            case R.id.select_all:
                mailSelector.setAllSelected(true);
                actionMode.refreshActionMode();
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_SELECT_ALL, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                return true;
            // Clearing the selection ends the action mode, the same as after reply or forward.
            case R.id.deselect_all:
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_DESELECT_ALL, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));

                return true;
            // Deletion is left to the selector; unlike the reply branches, this one does not close
            // the action mode itself.
            case R.id.delete:
                mailSelector.deleteSelected();
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_DELETE, "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountId));

                return true;
            default:
                return false;

        }
    }

    /**
     * Counterpart of onActionItemClicked for search results. It has the same branches with a fixed
     * "search" tracking label, shows no toast after spam changes and has no move case, so a move
     * click falls to default and returns false.
     */
    public boolean onSearchActionItemClicked(final FragmentActivity activity,
                                      MailSelectorInterface mailSelector,
                                      MailListActionMode actionMode,
                                      MenuItem item) {

        switch (item.getItemId()) {
            case R.id.reply:
                if (mailSelector.getSelectedCount() == 1) {
                    long messageId = mailSelector.getSelectedIds().values().iterator().next();
                    mailComposeStarter.startReplyMessage(activity, messageId);
                    trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_REPLY, "foldername=search");
                }
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.reply_all:
                if (mailSelector.getSelectedCount() == 1) {
                    long messageId = mailSelector.getSelectedIds().values().iterator().next();
                    mailComposeStarter.startReplyAllMessage(activity, messageId);
                    trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_REPLY_ALL, "foldername=search");
                }
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.forward:
                if (mailSelector.getSelectedCount() == 1) {
                    long messageId = mailSelector.getSelectedIds().values().iterator().next();
                    mailComposeStarter.startForwardMessage(activity, messageId);
                    trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_FORWARD, "foldername=search");
                }
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.mark_as_spam:
                persistentCommandEnqueuer.setSpam(mailSelector.getSelectedIds(), true);
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_MARK_AS_SPAM, "foldername=search");
                return true;
            case R.id.mark_as_not_spam:
                persistentCommandEnqueuer.setSpam(mailSelector.getSelectedIds(), false);
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_MARK_AS_NOT_SPAM, "foldername=search");
                return true;
            case R.id.toggle_read:
                persistentCommandEnqueuer.toggleUnread(mailSelector.getSelectedIds(), !mailSelector.isSelectionUnread());
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_TOGGLE_READ, "foldername=search");
                return true;
            case R.id.toggle_star:
                persistentCommandEnqueuer.toggleStar(mailSelector.getSelectedIds(), !mailSelector.isSelectionStarred());
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_TOGGLE_STAR, "foldername=search");
                return true;
            case R.id.select_all:
                mailSelector.setAllSelected(true);
                actionMode.refreshActionMode();
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_SELECT_ALL, "foldername=search");
                return true;
            case R.id.deselect_all:
                mailSelector.setAllSelected(false);
                actionMode.closeActionModeIfOpen(true);
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_DESELECT_ALL, "foldername=search");
                return true;
            case R.id.delete:
                mailSelector.deleteSelected();
                trackerHelper.callEnhancedTracker("mail_list", TrackerSection.MAILLIST_DELETE, "foldername=search");
                return true;
            default:
                return false;

        }
    }

}
