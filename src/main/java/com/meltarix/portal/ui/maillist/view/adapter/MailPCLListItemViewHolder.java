/*
 * Holds the list row that displays a PCL message: the constructor looks up the PCLItemView inside
 * the row by id, and the owner then fills it with bindPclMessage or collapses it with hideView.
 * The regular mail bind entry point does not bind anything for this row.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionCallback;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * The view holder for the PCL item
 */
public class MailPCLListItemViewHolder extends MailListViewHolder {

    private PCLItemView pclItemView;
    private PCLActionDelegate delegate;
    private final PCLActionCallback pclActionCallback;

    public MailPCLListItemViewHolder(View itemView, PCLActionDelegate delegate) {
        this(itemView, delegate, null);
    }

    /**
     * The two-argument constructor passes a null callback, and the delegate and callback are
     * handed on unchanged on each bindPclMessage call.
     */
    public MailPCLListItemViewHolder(View itemView, PCLActionDelegate delegate, PCLActionCallback pclActionCallback) {
        super(itemView);

        this.pclItemView = (PCLItemView) itemView.findViewById(R.id.pcllistitem);
        this.delegate = delegate;
        this.pclActionCallback = pclActionCallback;
    }

    @Override
    public void bind(MailListMailItem mail, MailListAdapterFolderUpdate adapterFolderUpdate, ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        // Only logs an error, so the row keeps whatever it showed before and callers must use
        // bindPclMessage for this holder.
        Timber.e("You should not call bind in the MailPCLListItemViewHolder, but bindPclMessage()");
    }

    public void bindPclMessage(PCLMessage pclMessage) {
        pclItemView.setPCLMessage(delegate, pclMessage, pclActionCallback);
    }

    public void hideView() {
        pclItemView.hide();
    }
}
