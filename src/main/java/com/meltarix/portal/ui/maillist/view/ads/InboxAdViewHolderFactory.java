/*
 * Single-method factory that gives the mail list its inbox ad rows. The caller passes in
 * everything the row needs: the inflater and parent for the layout, the regular and bold
 * typefaces, Picasso for images, the item actions and the contact badge helper. It gets back a
 * MailListViewHolder.
 */
package com.meltarix.portal.ui.maillist.view.ads;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.maillist.view.adapter.MailListViewHolder;

/**
 * Builds the rows of inbox ads in the mail list.
 */
public interface InboxAdViewHolderFactory {

    MailListViewHolder createInboxAdViewHolder(LayoutInflater inflater, ViewGroup currentParent, Typeface typefaceRegular,
                                               Typeface typefaceBold, Picasso picasso, MailListItemActions actions,
                                               ContactBadgeHelper contactBadgeHelper);
}
