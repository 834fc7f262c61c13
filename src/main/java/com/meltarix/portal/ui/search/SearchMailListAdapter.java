/*
 * Shows search results in a RecyclerView, using one compact mail row type. updateMails() computes
 * a DiffUtil diff between the current list and the new one on the computation scheduler. accept()
 * then runs on the main thread, replaces the list contents and dispatches the changes; a newer
 * update cancels one still in flight. Each row takes its selection state from the
 * MailSelectorInterface when bound. animateContactBadge() queues a one-shot badge animation per
 * position, which the next bind of that position consumes.
 */
package com.meltarix.portal.ui.search;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.view.adapter.MailListItemDiffUtilCallBack;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Displays emails in list
 */
public class SearchMailListAdapter extends RecyclerView.Adapter<MailListMailViewHolder> implements Consumer<SearchMailListAdapter.AdapterUpdate> {

    private static final int VIEW_ITEM_MAIL = 0;
    private final MailListItemActions mailListItemActions;
    private final LayoutInflater inflater;
    /**
     * This list is changed in place by accept(). getMailList() returns this same object, so
     * callers see later updates.
     */
    private List<MailListItem> mailList = new ArrayList<>();
    private MailSelectorInterface mailSelectorInterface;
    protected final Picasso picasso;
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final MailTimeFormatter mailTimeFormatter;
    private final ContactBadgeHelper contactBadgeHelper;
    /**
     * Maps a position to the flag stored by animateContactBadge(). The presence of a key means
     * "animate on next bind".
     */
    private SparseBooleanArray pendingContactBadgeAnimations;

    private Disposable disposable;

    private MailListAdapterFolderUpdate currentFolderMetaInfo;

    SearchMailListAdapter(
            Context context,
            MailListItemActions mailListItemActions,
            MailSelectorInterface mailSelectorInterface,
            ContactBadgeHelper contactBadgeHelper) {
        this.mailListItemActions = mailListItemActions;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.picasso = Picasso.get();
        this.contactBadgeHelper = contactBadgeHelper;

        this.mailSelectorInterface = mailSelectorInterface;
        this.mailTimeFormatter = new MailTimeFormatter();
        this.pendingContactBadgeAnimations = new SparseBooleanArray();

        // Fixed folder information passed to every bound row; nothing in this class replaces it
        // after construction.
        this.currentFolderMetaInfo = new MailListAdapterFolderUpdate(
                0L,
                7,
                0
        );
    }

    @Override
    public MailListMailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MailListMailViewHolder.Builder()
                .itemView(getMailItemLayout(parent))
                .mailTimeFormatter(mailTimeFormatter)
                .regularTypeface(regularTypeface)
                .lightTypeface(lightTypeface)
                .picasso(picasso)
                .mailListItemActions(mailListItemActions)
                .contactBadgeHelper(contactBadgeHelper)
                .build();
    }

    private View getMailItemLayout(ViewGroup parent) {
        return inflater.inflate(R.layout.mail_list_item_compact, parent, false);
    }

    @Override
    public void onBindViewHolder(MailListMailViewHolder holder, int position) {
        MailListItem item = mailList.get(position);
        // Only mail items are bound; other MailListItem types are skipped.
        if (item instanceof MailListMailItem) {
            MailListMailItem mailItem = (MailListMailItem) item;
            // Selection is written onto the item just before binding, so a rebind shows the
            // current selection even when the list itself is unchanged.
            mailItem.setSelected(mailSelectorInterface.isSelected(mailItem.getId()));
            // createAnimationDetailsForPosition removes the pending entry, so a badge animation
            // applies to this bind only.
            holder.bind(mailItem, currentFolderMetaInfo, createAnimationDetailsForPosition(position));
            Timber.d("Folder for mail %d: %s", mailItem.getId(), mailItem.getMailFolderName());
        }
    }

    @Override
    public int getItemCount() {
        return mailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        //Search results contain only mail items.
        return VIEW_ITEM_MAIL;
    }

    @Override
    public void onViewRecycled(MailListMailViewHolder holder) {
        // Releases the holder's resources as it leaves the screen, before it is reused for another
        // position.
        holder.disposeResources();
    }

    void updateMails(List<MailListItem> newMails) {
        Timber.d("Now Updating adapter %s", System.currentTimeMillis());

        // A pending diff is cancelled first, so an older result cannot be applied after a newer
        // list.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
        this.disposable =
            Observable.fromCallable(() -> newMails)
                .map(l -> new AdapterUpdate(DiffUtil.calculateDiff(new MailListItemDiffUtilCallBack(mailList, l ), false ), l))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(this, new RxCommandExecutor.LogErrorAction(this));
    }

    @Override
    public void accept(AdapterUpdate update) {
        // Pending animations are keyed by old positions, which the new list can shift, so they are
        // dropped.
        pendingContactBadgeAnimations.clear();
        this.mailList.clear();
        this.mailList.addAll(update.newListItems);
        // The list is replaced before dispatching, so the notify calls that follow see the new
        // size and items.
        update.diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Cancels any diff still running, so no accept() happens after this call; later updateMails()
     * calls can start new work.
     */
    public void dispose() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    public List<MailListItem> getMailList() {
        return mailList;
    }

    /**
     * When the position of the contact badge in the ImageView will be updated, we'll animate it
     *
     * @param position The position in the adapter
     * @param isSelected true if the item is selected, false otherwise.
     */
    public void animateContactBadge(int position, boolean isSelected) {
        // Stores the inverse of isSelected. For example, animateContactBadge(3, true) records
        // false for position 3, and the next bind of row 3 passes false as the selection flag in
        // ContactBadgeAnimationDetails.
        pendingContactBadgeAnimations.put(position, !isSelected);
    }

    private ContactBadgeAnimationDetails createAnimationDetailsForPosition(int position) {
        boolean animateBadge = false;
        boolean isSelected = false;
        // indexOfKey tells a stored false apart from a missing key; get() alone would return false
        // for both.
        if (pendingContactBadgeAnimations.indexOfKey(position) >= 0) {
            animateBadge = true;
            isSelected = pendingContactBadgeAnimations.get(position);
            pendingContactBadgeAnimations.delete(position);
        }

        return new ContactBadgeAnimationDetails(animateBadge, isSelected);
    }

    /**
     * Carries a diff together with the list it was computed for, so accept() applies both as one
     * unit.
     */
    static class AdapterUpdate {

        private final DiffUtil.DiffResult diffResult;

        private final List<MailListItem> newListItems;

        AdapterUpdate(DiffUtil.DiffResult diffResult, List<MailListItem> newListItems) {
            this.diffResult = diffResult;
            this.newListItems = newListItems;
        }

    }
}
