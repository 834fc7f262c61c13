/*
 * Shows the footer row at the end of the list: a load-more text while idle and a progress bar
 * while loading. The adapter calls updateLoadingProgress on every bind. A tap on the row asks for
 * more mails only while nothing is loading.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import de.melvovel.mobile.android.mail.R;

class MailListFooterViewHolder extends MailListViewHolder {

    @BindView(R.id.txtLoadMoreMessages)
    TextView txtLoadMoreMessages;

    @BindView(R.id.progressLoadingMoreMessages)
    ProgressBar progressLoadingMoreMessages;

    private final MailListItemActions mailListItemActions;
    /**
     * Copied from the adapter on each bind; the click listener reads it, so taps during a load are
     * ignored.
     */
    private boolean isLoading;

    public MailListFooterViewHolder(View view, MailListItemActions mailListItemActions) {
        super(view);
        this.mailListItemActions = mailListItemActions;
        ButterKnife.bind(this, view);
        view.setOnClickListener(v -> {
            if (!this.isLoading) {
                this.mailListItemActions.loadMoreClicked();
            }
        });
    }

    /**
     * Exactly one of the text and the progress bar is visible at a time.
     */
    public void updateLoadingProgress(boolean isLoading) {
        this.isLoading = isLoading;
        txtLoadMoreMessages.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        progressLoadingMoreMessages.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * There is nothing to bind from an item; the adapter calls updateLoadingProgress for this row
     * instead.
     */
    @Override
    public void bind(MailListMailItem message, MailListAdapterFolderUpdate listMetaDataUpdate, ContactBadgeAnimationDetails animationDetails) {
        //no op
    }

}
