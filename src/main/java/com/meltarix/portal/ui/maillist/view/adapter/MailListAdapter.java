/*
 * Feeds the mail list RecyclerView from one flat list of items. That list holds an optional PCL
 * message at index 0, an optional empty-folder notice for spam and trash folders, the mail
 * entries, and a footer that is always last. updateMails rebuilds the list from each update. It
 * then diffs the new list against the old one, or resets the whole view when the folder changed.
 * getItemViewType maps each item's class, and for mails its type string, to a view type;
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Pending contact
 * badge animations are stored per position and used up at the next bind.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListEmptyFolderItem;
import com.meltarix.portal.ui.maillist.data.MailListFooterItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListPCLItem;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MailListAdapter extends RecyclerView.Adapter<MailListViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; several mail type strings share VIEW_ITEM_NMA.
     */
    public static final int VIEW_ITEM_MAIL = 0;
    public static final int VIEW_ITEM_NMA = 1;
    public static final int VIEW_ITEM_FOOTER = 3;
    public static final int VIEW_ITEM_NEWS = 4;
    public static final int VIEW_ITEM_PCL_LIST = 5;
    public static final int VIEW_ITEM_EMPTY_FOLDER = 6;
    /**
     * The PCL item is only ever inserted at index 0, so binding and extractPclMessage look there
     * whatever position is asked for.
     */
    private static final int PCL_ITEM_POSITION = 0;

    private final ContactBadgeHelper contactBadgeHelper;
    private final MailTimeFormatter mailTimeFormatter;
    private final MailApplication mailApplication;
    private final MailListItemActions mailListItemActions;
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final Picasso picasso;
    private final PCLActionDelegate pclActionDelegate;

    /**
     * Current items in display order; replaced in place by updateMails and read by position in
     * every adapter callback.
     */
    private List<MailListItem> mailList = new ArrayList<>();
    /**
     * Folder meta info from the latest update whose folder differed; passed to every bind and
     * decides whether the empty-folder item is added.
     */
    private MailListAdapterFolderUpdate currentFolderMetaInfo;
    /**
     * Shown by the footer holder on its next bind; setLoading sends no notification, so the footer
     * only refreshes when it is rebound.
     */
    private boolean isLoading = false;
    /**
     * Count of mail items from the last update only, without PCL, empty-folder and footer rows;
     * backs hasMails.
     */
    private int numberOfMails = 0;
    /**
     * Maps an adapter position to an animate-to-read flag; filled by animateContactBadge and
     * emptied entry by entry as positions are bound, or all at once on a full reset.
     */
    private SparseBooleanArray pendingContactBadgeAnimations;

    public MailListAdapter(MailApplication mailApplication, Context context,
                           MailListItemActions mailListItemActions, ContactBadgeHelper contactBadgeHelper,
                           PCLActionDelegate pclActionDelegate) {

        this.mailApplication = mailApplication;
        this.mailListItemActions = mailListItemActions;
        // Both fonts are loaded once from the app assets here and handed to every mail, ad and
        // news holder.
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.pclActionDelegate = pclActionDelegate;
        this.picasso = Picasso.get();
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailTimeFormatter = new MailTimeFormatter();
        this.pendingContactBadgeAnimations = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public MailListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MailListViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The view type comes from getItemViewType; a value without a case here throws, so every
        // new constant needs a branch.
        switch (viewType) {
            case VIEW_ITEM_MAIL:
                View view = layoutInflater.inflate(R.layout.mail_list_item_compact, parent, false);
                holder = new MailListMailViewHolder.Builder()
                        .itemView(view)
                        .mailTimeFormatter(this.mailTimeFormatter)
                        .regularTypeface(regularTypeface)
                        .lightTypeface(lightTypeface)
                        .picasso(picasso)
                        .mailListItemActions(mailListItemActions)
                        .contactBadgeHelper(contactBadgeHelper)
                        .build();
                break;
            case VIEW_ITEM_NMA:
                // Ad rows get their holder from the application's factory instead of from a layout
                // inflated here.
                holder = mailApplication.getNativeAdViewHolderFactory()
                        .createInboxAdViewHolder(layoutInflater,
                                parent,
                                regularTypeface,
                                lightTypeface,
                                picasso,
                                mailListItemActions,
                                contactBadgeHelper);
                break;
            case VIEW_ITEM_FOOTER:
                view = layoutInflater.inflate(R.layout.mail_list_footer, parent, false);
                holder = new MailListFooterViewHolder(view, mailListItemActions);
                break;
            case VIEW_ITEM_NEWS:
                view = layoutInflater.inflate(R.layout.mail_list_inbox_item_compact, parent, false);
                holder = new MailListNewsViewHolder(view, regularTypeface, lightTypeface,
                        picasso, mailListItemActions, contactBadgeHelper);
                break;
            case VIEW_ITEM_PCL_LIST:
                view = layoutInflater.inflate(R.layout.mail_pcl_list_item, parent, false);
                holder = new MailPCLListItemViewHolder(view, pclActionDelegate);
                break;
            case VIEW_ITEM_EMPTY_FOLDER:
                view = layoutInflater.inflate(R.layout.mail_list_empty_folder_item, parent, false);
                holder = new MailListEmptyFolderViewHolder(view, mailListItemActions);
                break;
            default:
                throw new IllegalArgumentException("Unsupported viewType: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MailListViewHolder holder, final int position) {
        // Recomputes the view type from the item at this position, so the casts below match what
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_ITEM_MAIL:
            case VIEW_ITEM_NMA:
            case VIEW_ITEM_NEWS:
                // Mail, ad and news rows all carry a MailListMailItem; reading the animation
                // details removes the pending entry for this position.
                MailListMailItem mailListItem = (MailListMailItem) mailList.get(position);
                ContactBadgeAnimationDetails animationDetails = createAnimationDetailsForPosition(position);
                holder.bind(mailListItem, currentFolderMetaInfo, animationDetails);
                break;
            case VIEW_ITEM_FOOTER:
                // The footer row takes no item; it only shows the current isLoading state.
                MailListFooterViewHolder mailListFooterViewHolder = (MailListFooterViewHolder) holder;
                mailListFooterViewHolder.updateLoadingProgress(isLoading);
                break;
            case VIEW_ITEM_EMPTY_FOLDER:
                // The empty-folder holder needs no item or animation; only the folder type and
                // expiry days are used.
                holder.bind(null, currentFolderMetaInfo, null);
                break;
            case VIEW_ITEM_PCL_LIST:
                // Reads index 0 instead of position; the else branch hides the row if index 0 no
                // longer holds a PCL item.
                MailListItem listItem = mailList.get(PCL_ITEM_POSITION);
                if (listItem instanceof MailListPCLItem) {
                    PCLMessage pclMessage = ((MailListPCLItem) listItem).getPclMessage();
                    MailPCLListItemViewHolder mailPCLListItemViewHolder = (MailPCLListItemViewHolder) holder;
                    mailPCLListItemViewHolder.bindPclMessage(pclMessage);
                } else {
                    MailPCLListItemViewHolder mailPCLListItemViewHolder = (MailPCLListItemViewHolder) holder;
                    mailPCLListItemViewHolder.hideView();
                }
                break;
            default:
                Timber.e("Unexpected Mail List item to bind. Nothing will be done");
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The order of the instanceof checks decides the type; an item of any other class throws.
        MailListItem listItem = mailList.get(position);
        if (listItem instanceof MailListFooterItem) {
            viewType = VIEW_ITEM_FOOTER;
        } else if (listItem instanceof MailListPCLItem) {
            viewType = VIEW_ITEM_PCL_LIST;
        } else if (listItem instanceof MailListMailItem) {
            viewType = getViewTypeForMailWith(((MailListMailItem) listItem).getMailType());
        } else if (listItem instanceof MailListEmptyFolderItem) {
            viewType = VIEW_ITEM_EMPTY_FOLDER;
        } else {
            throw new IllegalArgumentException("do not know type for position " + position);
        }

        return viewType;
    }

    /**
     * Compares the mail type string ignoring case. Null or unknown strings fall back to
     * VIEW_ITEM_MAIL, three type strings share VIEW_ITEM_NMA, and news gets VIEW_ITEM_NEWS.
     */
    private int getViewTypeForMailWith(String mailItemType) {
        int viewType = VIEW_ITEM_MAIL;
        if (mailItemType != null) {
            if (mailItemType.equalsIgnoreCase(MessageType.EMAIL_AD.getText())) {
                viewType = VIEW_ITEM_NMA;
            } else if (mailItemType.equalsIgnoreCase(MessageType.EMAIL_NEWS.getText())) {
                viewType = VIEW_ITEM_NEWS;
            } else if (mailItemType.equalsIgnoreCase(MessageType.CHROMETAB.getText())) {
                viewType = VIEW_ITEM_NMA;
            } else if (mailItemType.equalsIgnoreCase(MessageType.MARKTJAGD.getText())) {
                viewType = VIEW_ITEM_NMA;
            } else if (mailItemType.equalsIgnoreCase(MessageType.EMAIL.getText())) {
                viewType = VIEW_ITEM_MAIL;
            }
        }
        return viewType;
    }

    @Override
    public void onViewRecycled(@NonNull MailListViewHolder holder) {
        // Lets the holder release its resources before RecyclerView reuses it for another
        // position.
        holder.disposeResources();
    }


    @Override
    public int getItemCount() {
        return mailList.size();
    }

    /**
     * Rebuilds the item list from an update and returns true when the folder changed. Example: a
     * spam folder (type 5) with two mails and no PCL message gives [empty-folder, mail, mail,
     * footer] and numberOfMails 2. With a PCL message of type 3 in a trash folder, the PCL item
     * goes first: [PCL, empty-folder, mails..., footer].
     */
    public boolean updateMails(MailListAdapterUpdate mailListAdapterUpdate) {
        List<MailListMailItem> newListItems = mailListAdapterUpdate.getNewListItems();
        numberOfMails = newListItems.size();

        // Capacity leaves room for the up to three non-mail rows: PCL, empty-folder and footer.
        List<MailListItem> newList = new ArrayList<>(newListItems.size() + 3);
        PCLMessage pclMessage = mailListAdapterUpdate.getPclMessage();
        // Only a PCL message of type 3 becomes a list row; a null message or any other type adds
        // nothing.
        boolean isListNoneCategorized = pclMessage != null && pclMessage.getType() == 3;
        if (isListNoneCategorized) {
            newList.add(PCL_ITEM_POSITION, new MailListPCLItem(pclMessage));
        }
        // Compared with equals, so an update for the same folder with equal meta info counts as
        // unchanged; the first update always counts as changed.
        boolean currentFolderChanged = currentFolderMetaInfo == null
                || !currentFolderMetaInfo.equals(mailListAdapterUpdate.getFolderUpdate());
        if (currentFolderChanged) {
            currentFolderMetaInfo = mailListAdapterUpdate.getFolderUpdate();
        }
        // folder types 5 (spam) and 3 (trash) show the empty folder item
        if (currentFolderMetaInfo.getFolderType() == 5
                || currentFolderMetaInfo.getFolderType() == 3) {
            newList.add(new MailListEmptyFolderItem());
        }
        newList.addAll(newListItems);
        // The footer is always appended last, so the list is never empty after an update.
        newList.add(new MailListFooterItem());
        // Diffing is used only when the folder stayed the same and there were old items to compare
        // against; otherwise the whole view resets.
        boolean applyDiffUtil = !currentFolderChanged && !mailList.isEmpty() && !newList.isEmpty();
        Timber.d("MailList adapter got an update with %s items.", newList.size());
        if (applyDiffUtil) {
            MailListItemDiffUtilCallBack callback = new MailListItemDiffUtilCallBack(
                    mailList, newList);
            // The diff runs with move detection off while mailList still holds the old items. Only
            // afterwards is that same list object cleared and refilled, and then the changes are
            // announced.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, false);
            mailList.clear();
            mailList.addAll(newList);
            dispatchUpdates(diffResult);
            Timber.d("MailList adapter dispatched diffResults.");
        } else {
            Timber.d("MailList adapter notifies dataSet changed.");
            // Pending badge animations are keyed by position, and those positions mean nothing
            // after a full reset, so they are dropped.
            pendingContactBadgeAnimations.clear();
            mailList.clear();
            mailList.addAll(newList);
            notifyDataSetChanged();
        }
        return currentFolderChanged;
    }

    /**
     * True only if the last update had mail items; PCL, empty-folder and footer rows do not count.
     */
    public boolean hasMails() {
        return numberOfMails > 0;
    }

    /**
     * Forwards each insert, remove, move and change from the diff to the matching RecyclerView
     * notification and logs each one.
     */
    private void dispatchUpdates(DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                Timber.d("MailList adapter onInserted at %s total of %s", position, count);
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                Timber.d("MailList adapter onRemoved at %s total of %s", position, count);
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                Timber.d("MailList adapter onMoved from %s to %s", fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                Timber.d("MailList adapter onChanged at %s total of %s", position, count);
                notifyItemRangeChanged(position, count, payload);
            }
        });
    }

    /**
     * Only stores the flag; no notification is sent, so the footer shows the new state when it is
     * next bound.
     */
    public void setLoading(boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
        }
    }

    /**
     * Returns the internal list itself; changes made through it are not announced to RecyclerView.
     */
    public List<MailListItem> getMailList() {
        return mailList;
    }

    /**
     * Stores the inverse of isRead for the position. For example, animateContactBadge(4, false)
     * puts 4 -> true, so the next bind of position 4 animates toward read.
     */
    public void animateContactBadge(int position, boolean isRead) {
        pendingContactBadgeAnimations.put(position, !isRead);
    }

    /**
     * One-shot lookup: a stored entry yields animate true with its flag and is then deleted, so
     * later binds of that position get (false, false).
     */
    private ContactBadgeAnimationDetails createAnimationDetailsForPosition(int position) {
        int indexOfKey = pendingContactBadgeAnimations.indexOfKey(position);
        boolean animate = false;
        boolean animateToRead = false;
        if (indexOfKey >= 0) {
            animate = true;
            animateToRead = pendingContactBadgeAnimations.get(position);
            pendingContactBadgeAnimations.delete(position);
        }
        return new ContactBadgeAnimationDetails(animate, animateToRead);
    }

    /**
     * Returns the PCL message at index 0, or null when index 0 holds another item. Before the
     * first update the list is empty, and get(0) throws.
     */
    public PCLMessage extractPclMessage() {
        MailListItem mailListItem = mailList.get(PCL_ITEM_POSITION);
        return mailListItem instanceof MailListPCLItem ? ((MailListPCLItem) mailListItem).getPclMessage() : null;

    }
}
