/*
 * Creates the view holder for inbox ad rows in the mail list. It inflates the compact mail list
 * item layout under the given parent without attaching it, then wraps that view in a
 * MailListInboxAdViewHolder together with the fonts, image loader, item actions and contact badge
 * helper passed in.
 */
package com.meltarix.portal.ui.maillist.view.ads;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.maillist.view.adapter.MailListInboxAdViewHolder;
import com.meltarix.portal.ui.maillist.view.adapter.MailListViewHolder;

import de.melvovel.mobile.android.mail.R;

public class UimAdViewHolderFactory implements InboxAdViewHolderFactory {
    @Override
    public MailListViewHolder createInboxAdViewHolder(LayoutInflater inflater, ViewGroup currentParent,
            Typeface typefaceRegular, Typeface typefaceBold, Picasso picasso, MailListItemActions actions,
            ContactBadgeHelper contactBadgeHelper) {
        return new MailListInboxAdViewHolder(getInboxAdLayout(inflater, currentParent), typefaceRegular, typefaceBold,
                picasso, actions, contactBadgeHelper);
    }

    /**
     * attachToRoot is false because the list attaches the row itself; the parent is only used to
     * build the layout parameters.
     */
    private View getInboxAdLayout(LayoutInflater layoutInflater, ViewGroup currentParent) {
        // inbox ads use the compact mail list item layout
        return layoutInflater.inflate(R.layout.mail_list_inbox_item_compact, currentParent, false);
    }
}
