/*
 * Shows a news entry in the mail list with the same binding as MailListInboxAdViewHolder, except
 * the date slot shows a fixed news label.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import de.melvovel.mobile.android.mail.R;

public class MailListNewsViewHolder extends MailListInboxAdViewHolder {
    /**
     * Unlike MailListMailViewHolder, no MailTimeFormatter is passed here.
     */
    public MailListNewsViewHolder(
            @NonNull View itemView,
            @NonNull Typeface regularTypeface,
            @NonNull Typeface lightTypeface,
            @NonNull Picasso picasso,
            @NonNull MailListItemActions mailListItemActions,
            @NonNull ContactBadgeHelper contactBadgeHelper) {
        super(
                itemView,
                regularTypeface,
                lightTypeface,
                picasso,
                mailListItemActions,
                contactBadgeHelper);
    }
    @Override
    public void bind(@NonNull MailListMailItem mailListMailItem, @NonNull MailListAdapterFolderUpdate adapterFolderUpdate,
                     @Nullable ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        // The superclass bind runs first so the label set afterwards overwrites whatever it wrote
        // into txtDate.
        super.bind(mailListMailItem, adapterFolderUpdate, contactBadgeAnimationDetails);
        txtDate.setText(R.string.news_label);
    }
}
