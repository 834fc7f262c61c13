/*
 * Binds one inbox-advertisement row in the mail list. bind stores the item in currentMail, fills
 * subject, preview and sender, styles the text by read state, puts an advertisement label where
 * the date goes, draws a character badge and optionally loads a seal image through Picasso. When
 * the item has a logo, the image container becomes clickable and a posted runnable widens its
 * touch area through a TouchDelegate on its parent. All click handlers report through
 * MailListItemActions and read currentMail when the click happens, so a recycled holder always
 * reports the item it was last bound to.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import de.melvovel.mobile.android.mail.R;

public class MailListInboxAdViewHolder extends MailListViewHolder {

    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final Context context;
    private final MailListItemActions mailListItemActions;
    private final ContactBadgeHelper contactBadgeHelper;
    /**
     * Badge size in pixels, resolved once from the dimension resource and passed to every
     * character drawable this holder generates.
     */
    private final int contactBadgeSize;
    @BindView(R.id.txtFrom)
    TextView txtFrom;

    @BindView(R.id.txtSubject)
    TextView txtSubject;

    @BindView(R.id.txtMessage)
    TextView txtPreview;

    @BindView(R.id.trustedSeal)
    ImageView trustedSeal;

    @BindView(R.id.trustedBrand)
    ImageView trustedBrand;

    @BindView(R.id.imgNMAIcon)
    ViewStub imgNMAIcon;

    @BindView(R.id.txtDate)
    TextView txtDate;

    @BindView(R.id.images_container)
    View imagesContainer;

    @BindView(R.id.contact_badge)
    ContactBadge contactBadge;

    private final Picasso picasso;
    /**
     * Listeners read this field rather than capturing the bind argument, so each rebind redirects
     * the existing click handlers to the new item.
     */
    private MailListMailItem currentMail;

    public MailListInboxAdViewHolder(final View itemView, final Typeface regularTypeface,
            final Typeface lightTypeface, final Picasso picasso, final MailListItemActions mailListItemActions,
            final ContactBadgeHelper contactBadgeHelper) {
        super(itemView);
        this.regularTypeface = regularTypeface;
        this.lightTypeface = lightTypeface;
        this.context = itemView.getContext();
        this.picasso = picasso;
        this.mailListItemActions = mailListItemActions;
        this.contactBadgeHelper = contactBadgeHelper;
        // The @BindView fields stay null until this runs, so it must come before anything below
        // that uses them.
        ButterKnife.bind(this, itemView);
        this.contactBadgeSize = itemView.getResources().getDimensionPixelSize(R.dimen.mail_list_contact_badge_size);
    }

    @Override
    public void bind(final MailListMailItem mailListItem, final MailListAdapterFolderUpdate update,
            final ContactBadgeAnimationDetails animationBadgeDetails) {
        this.currentMail = mailListItem;
        // A new listener is set on every bind; the adapter position is read at click time, so it
        // reflects moves since binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mailListItemActions.itemClicked(currentMail, getAdapterPosition());
            }
        });
        final String trustedSealUrl = mailListItem.getSealUri();

        txtSubject.setText(mailListItem.getSubject());
        txtPreview.setText(mailListItem.getPreview());
        // Reset on every bind; decorateNMAMessage sets it back to true only when a logo is
        // present, so a recycled row does not keep the previous ad's clickable state.
        imagesContainer.setClickable(false);

        decorateNMAMessage(mailListItem, animationBadgeDetails);

        // A null or empty URL hides the seal; otherwise the percent-encoded URL is decoded before
        // Picasso loads it, scaled to the view's bounds and shown without a fade-in.
        if (TextUtils.isEmpty(trustedSealUrl)) {
            trustedSeal.setVisibility(View.GONE);
        } else {
            trustedSeal.setVisibility(View.VISIBLE);
            picasso.load(Uri.decode(trustedSealUrl))
                    .fit().noFade().into(trustedSeal);
        }
    }

    private void decorateNMAMessage(final MailListMailItem mailListItem,
            final ContactBadgeAnimationDetails animationBadgeDetails) {
        /* Hide TrustedBrand view. */
        trustedBrand.setVisibility(View.GONE);

        decorateReadUnreadStatus(mailListItem.isUnread());

        txtFrom.setVisibility(View.VISIBLE);
        txtFrom.setText(mailListItem.getSender());

        // Runs on every bind, so the same ad is reported again each time its row is rebound while
        // scrolling.
        mailListItemActions.inboxAdDisplayed(mailListItem);

        // This replaces the typeface set by decorateReadUnreadStatus with the default family in
        // bold, but the date color chosen by read state is kept.
        txtDate.setText(R.string.advertisement_label);
        txtDate.setTypeface(null, Typeface.BOLD);

        // imgNMAIcon is a ViewStub, so making it visible inflates its layout the first time; the
        // touch-area expansion is scheduled only in this branch.
        if (TextUtils.isEmpty(mailListItem.getTrustedLogo())) {
            imgNMAIcon.setVisibility(View.GONE);
        } else {
            imgNMAIcon.setVisibility(View.VISIBLE);
            imagesContainer.setClickable(true);
            expandTrustedBrandTouchArea();
        }
        decorateContactBadge(mailListItem);

        contactBadge.setVisibility(View.VISIBLE);

        // With no animation details, the badge's flip state from earlier binds is left unchanged.
        if (animationBadgeDetails != null) {
            contactBadge.decideFlip(false, animationBadgeDetails.isShowingRear(),
                    animationBadgeDetails.getShouldAnimate());
        }
    }

    /**
     * Unread rows use the regular typeface with bold sender, subject and date; read rows use the
     * light typeface for preview, sender and subject, while the date stays in the regular typeface
     * at normal weight.
     */
    private void decorateReadUnreadStatus(final boolean unread) {
        if (unread) {
            txtPreview.setTypeface(regularTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailUnreadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.BOLD);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailUnreadDateColor));
        } else {
            txtPreview.setTypeface(lightTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailReadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.NORMAL);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailReadDateColor));
        }
    }

    /**
     * If the container's parent is not a View, nothing is posted, and the container never receives
     * a click listener, so brand clicks are not reported. Posting defers the work to a later pass
     * of the UI thread, when the container normally has its laid-out bounds.
     */
    private void expandTrustedBrandTouchArea() {
        final ViewParent viewParent = imagesContainer.getParent();

        if (View.class.isInstance(viewParent)) {
            final View parentView = (View) viewParent;
            parentView.post(new TouchAreaDelegatorRunnable(context, parentView));
        }
    }

    /**
     * Sets the sender's character drawable as the front image of the ContactBadge.
     */
    private void decorateContactBadge(final MailListMailItem mailListItem) {
        final Drawable characterDrawable = contactBadgeHelper.generateCharacterDrawable(mailListItem.getSender(),
                mailListItem.getContactColor(), contactBadgeSize);

        contactBadge.setFrontImageDrawable(characterDrawable);
    }

    /**
     * A non-static inner class, so run can read imagesContainer, mailListItemActions and
     * currentMail from the enclosing holder.
     */
    private class TouchAreaDelegatorRunnable implements Runnable {
        private final Context context;
        private final View parentView;

        TouchAreaDelegatorRunnable(final Context context, final View parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        @Override
        public void run() {
            final Rect delegateRect = new Rect();
            // The hit rect is in the parent's coordinates, which is the space TouchDelegate
            // expects.
            imagesContainer.getHitRect(delegateRect);

            final int pixel20dp = DeviceUtils.dpToPx(context, 20.0f);

            // The area is stretched up to the parent's top edge and outward by the computed amount
            // on the other three sides; for example, if dpToPx yields 40 and the hit rect is (left
            // 100, top 30, right 160, bottom 90), the delegate rect becomes (60, 0, 200, 130).
            delegateRect.top = 0;
            delegateRect.right = delegateRect.right + pixel20dp;
            delegateRect.left = delegateRect.left - pixel20dp;
            delegateRect.bottom = delegateRect.bottom + pixel20dp;

            final TouchDelegate touchDelegate = new TouchDelegate(delegateRect, imagesContainer);
            // A parent holds only one TouchDelegate, so this replaces any delegate that was
            // already set on it.
            parentView.setTouchDelegate(touchDelegate);
            // Set here, not in bind, so brand clicks are handled only after the enlarged area has
            // been installed; the handler reads currentMail when clicked.
            imagesContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mailListItemActions.itemTrustedBrandClicked(currentMail);
                }
            });
        }
    }
}
