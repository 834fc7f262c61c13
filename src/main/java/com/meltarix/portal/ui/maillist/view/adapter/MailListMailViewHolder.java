/*
 * Binds one mail list item onto a recycled row view: it wires click, long-press and touch handling
 * to MailListItemActions, fills sender, subject, preview and date text, toggles status icons and
 * styles the text by read state. bind sets the listeners and simple icons, then decorateMessage
 * renders the rest. The contact badge first shows a generated character drawable, then a picture
 * URI taken from the helper's cache or from a background lookup, which Picasso loads over it.
 * disposeResources cancels the pending lookup and the Picasso loads into the badge and brand
 * image. The constructor is private, so instances come from Builder; it runs ButterKnife binding
 * and reads the ripple background and badge size once.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class MailListMailViewHolder extends MailListViewHolder {

    /**
     * Goes between recipient groups after the first one; DIVIDER goes between the "to" label and
     * the first group, so to "A" and cc "B" give the label, then " A", then ", B".
     */
    private static final String COMMA_DIVIDER = ", ";

    private static final String DIVIDER = " ";

    @NonNull
    private final Picasso picasso;

    @NonNull
    private final MailTimeFormatter mailTimeFormatter;

    @NonNull
    private final Typeface regularTypeface;

    @NonNull
    private final Typeface lightTypeface;

    @NonNull
    private final Context context;

    @NonNull
    private final MailListItemActions mailListItemActions;

    @NonNull
    private final ContactBadgeHelper contactBadgeHelper;

    /**
     * Resolved once from the theme's selectableItemBackground attribute; it is 0 if the theme does
     * not define it.
     */
    private final int rippleResourceId;

    /**
     * Pixel size shared by the generated character drawable and the Picasso resize, so the
     * placeholder and the loaded photo have the same dimensions.
     */
    private final int contactBadgeSize;

    /**
     * Replaced on every bind that takes the gesture path; the touch listener reads this field when
     * an event arrives.
     */
    @Nullable
    private GestureDetectorCompat detector;

    /**
     * Holds the most recent background contact picture lookup so disposeResources can cancel it.
     */
    @Nullable
    private Disposable contactUriDisposable;

    @BindView(R.id.txtFrom) TextView txtFrom;

    @BindView(R.id.txtSubject) TextView txtSubject;

    @BindView(R.id.content_of_mailitem) View content;

    @BindView(R.id.txtMessage) TextView txtPreview;

    @BindView(R.id.trustedSeal) ImageView trustedSeal;

    @BindView(R.id.trustedBrand) ImageView trustedBrand;

    @BindView(R.id.imgStarredIcon) ImageView imgStarredIcon;

    /**
     * The icons declared as ViewStub are inflated by Android the first time they are made visible,
     * so rows that never show them skip that layout work.
     */
    @BindView(R.id.imgNMAIcon) ViewStub imgNMAIcon;

    @BindView(R.id.imgAttachmentIcon) ViewStub imgAttachmentIcon;



    @BindView(R.id.imgAnsweredIcon) ViewStub imgAnsweredIcon;

    @BindView(R.id.imgForwardedIcon) ViewStub imgForwardedIcon;

    @BindView(R.id.imgSyncFailed) ViewStub draftSyncIcon;

    @BindView(R.id.imgPriorityIcon) ImageView priorityIcon;

    @BindView(R.id.txtDate) TextView txtDate;

    @BindView(R.id.contact_badge) ContactBadge contactBadge;

    @BindView(R.id.images_container) View imagesContainer;

    @BindView(R.id.pgpIcon) ViewStub imgIsEncrypted;

    @BindView(R.id.folderNameTextView) TextView folderNameTextView;

    private MailListMailViewHolder(
            @NonNull View itemView,
            @NonNull MailTimeFormatter mailTimeFormatter,
            @NonNull Typeface regularTypeface,
            @NonNull Typeface lightTypeface,
            @NonNull Picasso picasso,
            @NonNull MailListItemActions mailListItemActions,
            @NonNull ContactBadgeHelper contactBadgeHelper) {
        super(itemView);
        this.picasso = picasso;
        this.mailTimeFormatter = mailTimeFormatter;
        this.regularTypeface = regularTypeface;
        this.lightTypeface = lightTypeface;
        this.context = itemView.getContext();
        this.mailListItemActions = mailListItemActions;
        this.contactBadgeHelper = contactBadgeHelper;
        // Must run before any bound view field is used; it fills the @BindView fields through
        // MailListMailViewHolder_ViewBinding.
        ButterKnife.bind(this, itemView);
        // Index 0 of the TypedArray is the single requested attribute, and the array is recycled
        // right after the read.
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.selectableItemBackground});
        this.rippleResourceId = a.getResourceId(0,0);
        a.recycle();
        this.contactBadgeSize = itemView
                .getResources()
                .getDimensionPixelSize(R.dimen.mail_list_contact_badge_size);
    }


    /**
     * Runs for each new item shown in this recycled row, so every listener, text and visibility is
     * set again and nothing from the previous item carries over.
     */
    @Override
    public void bind(@NonNull MailListMailItem mailListMailItem, @NonNull MailListAdapterFolderUpdate adapterFolderUpdate,
                     @Nullable ContactBadgeAnimationDetails contactBadgeAnimationDetails) {

        // getAdapterPosition is read when the click happens, not at bind time, so the reported
        // position stays current after items move.
        itemView.setOnClickListener(v -> mailListItemActions.itemClicked(mailListMailItem, getAdapterPosition()));

        // If the context itself implements MailListItemActions, a plain long-click listener
        // handles long presses and consumes them. Otherwise a gesture detector watches the raw
        // touches and calls back through setItemLongPressedForCurrentMail.
        if (itemView.getContext() instanceof MailListItemActions) {
            itemView.setOnLongClickListener(v -> {
                mailListItemActions.itemLongPressed(mailListMailItem, getAdapterPosition());
                return true;
            });
        } else {
            MailListLongPressGestureDetector longPressGestureDetector
                    = new MailListLongPressGestureDetector(this, mailListMailItem);
            detector = new GestureDetectorCompat(itemView.getContext(), longPressGestureDetector);
            // Returning false leaves the event unconsumed, so the row's normal click listener
            // still receives taps.
            itemView.setOnTouchListener((View v, MotionEvent event) -> {
                detector.onTouchEvent(event);
                return false;
            });
        }

        txtSubject.setText(mailListMailItem.getSubject());

        // Preview state 2: the preview has not been downloaded
        if (mailListMailItem.getPreviewDownloaded() == 2) {
            txtPreview.setText(R.string.mail_view_preview_not_downloaded);
        } else {
            txtPreview.setText(mailListMailItem.getPreview());
        }

        // Calling setVisibility(VISIBLE) on a ViewStub inflates it in place.
        int visibility = mailListMailItem.isAnswered() ? View.VISIBLE : View.GONE;
        imgAnsweredIcon.setVisibility(visibility);

        visibility = mailListMailItem.isForwarded() ? View.VISIBLE : View.GONE;
        imgForwardedIcon.setVisibility(visibility);

        // The sync icon is hidden only for sync status 0
        visibility = mailListMailItem.getSyncStatus() == 0 ? View.GONE : View.VISIBLE;
        draftSyncIcon.setVisibility(visibility);

        // Without being clickable, the icon container does not take taps for itself, so they reach
        // the row.
        imagesContainer.setClickable(false);

        decorateMessage(mailListMailItem, adapterFolderUpdate.getFolderType(), contactBadgeAnimationDetails);

        // The seal is shown only for a non-empty URI; Uri.decode removes percent-encoding before
        // Picasso loads it into the fitted view.
        if (mailListMailItem.getSealUri() == null || TextUtils.isEmpty(mailListMailItem.getSealUri())) {
            trustedSeal.setVisibility(View.GONE);
        } else {
            trustedSeal.setVisibility(View.VISIBLE);
            picasso.load(Uri.decode(mailListMailItem.getSealUri()))
                    .fit()
                    .noFade()
                    .into(trustedSeal);

        }
    }

    /**
     * Renders the parts that depend on the folder type and selection. The touch delegate is
     * computed after the badge and preview views are in place, and the badge flip runs after the
     * badge drawable is set.
     */
    private void decorateMessage(
            @NonNull final MailListMailItem mailListMailItem,
            final int folderType,
            final @Nullable ContactBadgeAnimationDetails contactBadgeAnimationDetails) {

        final boolean starred = mailListMailItem.isStarred();
        final boolean selected = mailListMailItem.isSelected();
        final String pgpType = mailListMailItem.getPgpType();
        final boolean withAttachments = mailListMailItem.getHasAttachments();
        final String sender = getSender(mailListMailItem, folderType);

        // The current time is read once and passed with the mail's internal date, so the formatter
        // can choose its output relative to now.
        long date = System.currentTimeMillis();

        String outboxDate = mailTimeFormatter.format(mailListMailItem.getInternalDate(), date);
        txtDate.setText(outboxDate);
        imgNMAIcon.setVisibility(View.GONE);

        decorateTrustedMailStatus(mailListMailItem.getTrustedLogo(), sender);
        decorateEncryptedStatus(isMailEncrypted(pgpType), withAttachments);
        decoratePriorityStatus(mailListMailItem.getPriority());
        decorateReadUnreadStatus(mailListMailItem.isUnread());

        imgStarredIcon.setVisibility(View.VISIBLE);
        imgStarredIcon.setImageResource(
                starred ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);

        setStarredClickListener(mailListMailItem, starred);

        expandClickableTouchAreas();

        content.setSelected(selected);

        // Unselected rows get the theme ripple so touches show feedback; selected rows get a solid
        // color background instead.
        if (!selected) {
            content.setBackgroundResource(rippleResourceId);
        } else {
            content.setBackground(context.getResources().getDrawable(R.color.mail_list_item_selected_color));
        }

        decorateContactBadge(mailListMailItem, folderType);
        contactBadge.setVisibility(View.VISIBLE);

        // The flip runs only when animation details are passed; otherwise the badge stays on
        // whichever side it already shows.
        if (contactBadgeAnimationDetails != null) {
            contactBadge.decideFlip(selected, contactBadgeAnimationDetails.isShowingRear(),
                    contactBadgeAnimationDetails.getShouldAnimate());
        }

        setCheckboxClickListener(mailListMailItem);

        showFolderNameIfGiven(mailListMailItem.getMailFolderName());
    }

    /**
     * Matches by substring, so any pgpType that contains either marker counts as encrypted; a null
     * type counts as not encrypted.
     */
    private boolean isMailEncrypted(final String pgpType) {
        return pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    /**
     * A non-empty trusted logo replaces the sender text with an image. If the logo load fails, the
     * error callback puts the sender text back; on success nothing more is needed because the
     * views were already switched before loading.
     */
    private void decorateTrustedMailStatus(String trustedLogo, final String sender) {
        if (TextUtils.isEmpty(trustedLogo)) {
            trustedBrand.setVisibility(View.GONE);
            txtFrom.setVisibility(View.VISIBLE);
            txtFrom.setText(sender);
        } else {
            txtFrom.setVisibility(View.GONE);
            trustedBrand.setVisibility(View.VISIBLE);
            picasso.load(Uri.decode(trustedLogo))
            .fit()
            .noFade()
            .into(trustedBrand, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    txtFrom.setVisibility(View.VISIBLE);
                    trustedBrand.setVisibility(View.GONE);
                    txtFrom.setText(sender);
                }
            });
        }
    }

    private void decorateEncryptedStatus(final boolean isEncrypted, final boolean withAttachments) {
        // Encrypted mails show the PGP icon instead of the attachment icon
        if (isEncrypted) {
            imgIsEncrypted.setVisibility(View.VISIBLE);
            imgAttachmentIcon.setVisibility(View.GONE);
        } else {
            imgIsEncrypted.setVisibility(View.GONE);
            imgAttachmentIcon.setVisibility(withAttachments ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Priority 1 shows the important icon and 5 the unimportant one; any other value, such as 3,
     * hides the icon.
     */
    private void decoratePriorityStatus(final int priority) {
        if (priority == 1) {
            priorityIcon.setImageResource(R.drawable.ic_maillist_important);
            priorityIcon.setVisibility(View.VISIBLE);
        } else if (priority == 5) {
            priorityIcon.setImageResource(R.drawable.ic_maillist_unimportant);
            priorityIcon.setVisibility(View.VISIBLE);
        } else {
            priorityIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Unread mail uses bold sender, subject and date with unread colors. The date keeps the
     * regular typeface in both states; only its style and color change.
     */
    private void decorateReadUnreadStatus(final boolean isUnread) {
        if (isUnread) {
            folderNameTextView.setTypeface(regularTypeface, Typeface.NORMAL);

            txtPreview.setTypeface(regularTypeface, Typeface.NORMAL);

            txtFrom.setTypeface(regularTypeface, Typeface.BOLD);

            txtSubject.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailUnreadSubjectColor));

            txtDate.setTypeface(regularTypeface, Typeface.BOLD);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailUnreadDateColor));
        } else {
            folderNameTextView.setTypeface(lightTypeface, Typeface.NORMAL);

            txtPreview.setTypeface(lightTypeface, Typeface.NORMAL);

            txtFrom.setTypeface(lightTypeface, Typeface.NORMAL);

            txtSubject.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailReadSubjectColor));

            txtDate.setTypeface(regularTypeface, Typeface.NORMAL);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailReadDateColor));
        }
    }

    /**
     * For folder types 2 and 1 the badge letter is drawn from the To field, and for other folders
     * from the sender. The picture lookup is flagged as trusted when the item has a non-empty
     * trusted logo id.
     */
    private void decorateContactBadge(
            @NonNull MailListMailItem mailListMailItem,
            final int folderType) {

        boolean trustedContactBadge = folderType == 2 || folderType == 1;

        String additionalSourceForIdentifier = trustedContactBadge ? mailListMailItem.getTo() : mailListMailItem.getSender();

        String displayName;
        displayName = additionalSourceForIdentifier;

        Drawable drawable = contactBadgeHelper.generateCharacterDrawable(
                displayName,
                mailListMailItem.getContactColor(),
                contactBadgeSize);

        contactBadge.setFrontImageDrawable(drawable);

        String contactBadgeIdentifier =
                contactBadgeHelper.extractBadgeIdentifier(mailListMailItem, trustedContactBadge);

        findBadgePictureUri(contactBadgeIdentifier, !StringUtils.isEmpty(mailListMailItem.getTrustedLogoId()), drawable);
    }

    /**
     * A cached URI is loaded at once on the calling thread. Otherwise the helper lookup runs on
     * the IO scheduler and its result comes back on the main thread. An empty result leaves the
     * character drawable in place, and an error is only logged.
     */
    private void findBadgePictureUri(final String identifier, final boolean trusted, final Drawable drawable) {
        Timber.v("findBadgePictureUri for trusted=%s with identifier %s", trusted, identifier);
        Uri contactPictureUri = contactBadgeHelper.findCachedContactPictureUri(identifier);

        if (contactPictureUri == null) {
            contactUriDisposable = Single
                    .fromCallable(() -> {
                        Timber.i("Lookup contact picture for %s", identifier);
                        return contactBadgeHelper.createContactPictureOptional(identifier, trusted);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(picture -> {
                        if (picture.isPresent()) {
                            Timber.i("Found contact picture uri %s", picture);
                            loadPictureToCheckbox(picture.getValue(), drawable);
                        }
                    }, throwable -> Timber.e(throwable, "Contact picture lookup failed for %s", identifier));
        } else {
            Timber.i("Found cached contact picture uri %s", contactPictureUri);
            loadPictureToCheckbox(contactPictureUri, drawable);
        }

    }

    /**
     * Cancels the contact lookup if it is still running and stops Picasso loads into the badge
     * image and brand logo, so late results do not land on a row that now shows another item.
     */
    @Override
    public void disposeResources() {
        if (contactUriDisposable != null && !contactUriDisposable.isDisposed()) {
            Timber.w("contactUriDisposable != null, dispose it");
            contactUriDisposable.dispose();
        }

        picasso.cancelRequest(contactBadge.getFrontImage());
        picasso.cancelRequest(trustedBrand);
    }

    /**
     * The photo is resized to a square of contactBadgeSize and cropped to a circle. The character
     * drawable serves as both placeholder and error image, so a failed load leaves the generated
     * letter showing.
     */
    private void loadPictureToCheckbox(Uri pictureUri, Drawable drawable) {
        picasso.load(pictureUri)
                .resize(contactBadgeSize, contactBadgeSize)
                .transform(new CircleTransform())
                .noFade()
                .placeholder(drawable)
                .error(drawable)
                .into(contactBadge.getFrontImage());
    }

    private String getSender(final MailListMailItem mailListMailItem,
        final int folderType) {
        // Sent and draft folders show the recipients instead of the sender
        if (folderType == 2 || folderType == 1) {
            return computeSender(mailListMailItem.getTo(), mailListMailItem.getCc(),
                    mailListMailItem.getBcc());
        } else {
            return mailListMailItem.getSender();
        }
    }

    /**
     * Starts from the localized "to" label and appends the names from each non-empty group. With
     * to "a", cc empty and bcc "c", the result is the label, " " plus the names for a, then ", "
     * plus the names for c. If all three are empty, only the label is returned.
     */
    private String computeSender(final String to, final String cc, final String bcc) {
        String sender = context.getString(R.string.message_view_to);
        Address[] addresses;

        boolean hasRecipients = false;
        if (!TextUtils.isEmpty(to)) {
            addresses = Address.unpack(to);
            sender += DIVIDER + Address.getNames(addresses);
            hasRecipients = true;
        }
        if (!TextUtils.isEmpty(cc)) {
            addresses = Address.unpack(cc);
            sender += ((hasRecipients) ? COMMA_DIVIDER : DIVIDER) + Address.getNames(addresses);
            hasRecipients = true;
        }
        if (!TextUtils.isEmpty(bcc)) {
            addresses = Address.unpack(bcc);
            sender += ((hasRecipients) ? COMMA_DIVIDER : DIVIDER) + Address.getNames(addresses);
        }
        return sender;
    }

    private void setStarredClickListener(
			@NonNull final MailListMailItem mailListMailItem, final boolean starred) {
        // Passes the inverse of the starred state captured at bind time, that is, the state a tap
        // should switch to.
        imgStarredIcon.setOnClickListener(v -> mailListItemActions.itemStarredClicked(mailListMailItem, !starred));
    }

    /**
     * Click and long click on the badge both toggle selection. The long-click handler returns
     * true, so the press does not also reach the row's long-press handling.
     */
    private void setCheckboxClickListener(@NonNull final MailListMailItem mailListMailItem) {
        contactBadge.setOnClickListener(v -> mailListItemActions.itemChecked(mailListMailItem,
                !mailListMailItem.isSelected(), getAdapterPosition()));
        contactBadge.setOnLongClickListener(view -> {
            mailListItemActions.itemChecked(mailListMailItem,
                    !mailListMailItem.isSelected(), getAdapterPosition());
            return true;
        });
    }

    /**
     * A folder name makes the row taller to fit the extra line; without one the row returns to the
     * compact height, which matters because rows are recycled.
     */
    private void showFolderNameIfGiven(@Nullable String folderName) {
        if (!StringUtils.isEmpty(folderName)) {
            setHeightToDimenRes(R.dimen.mail_list_compact_item_height_with_folder_name);
            folderNameTextView.setVisibility(View.VISIBLE);
            folderNameTextView.setText(folderName);
        } else {
            setHeightToDimenRes(R.dimen.mail_list_compact_item_height);
            folderNameTextView.setVisibility(View.GONE);
        }
    }

    /**
     * getDimension returns a float and the cast truncates it to whole pixels. This assumes
     * itemView already has layout params.
     */
    private void setHeightToDimenRes(int heightDimenRes){
        final float height = itemView.getResources().
                getDimension(heightDimenRes);
        itemView.getLayoutParams().height = (int) height;
    }

    private void expandClickableTouchAreas() {
        TouchDelegate touchDelegate = createTouchDelegateForCheckboxArea(content, contactBadge, txtPreview);
        setTouchDelegate(content, touchDelegate);
    }

    /**
     * The rectangle runs from the content view's left edge to the preview's left edge over the
     * full content height, in the content view's coordinates. Taps anywhere in that strip go to
     * the badge. Its size comes from the current layout values at the time of the call; only
     * installing the delegate is posted.
     */
    private TouchDelegate createTouchDelegateForCheckboxArea(
            @NonNull final View mailListItemView,
            @NonNull final View fraSelect,
            @NonNull final View txtMessage) {
        final Rect touchableArea = new Rect(0,0, txtMessage.getLeft(), mailListItemView.getHeight());
        return new TouchDelegate(touchableArea, fraSelect);
    }

    /**
     * Called back by the gesture detector created in bind, which receives this holder and the
     * item.
     */
    public void setItemLongPressedForCurrentMail(MailListMailItem mailListMailItem) {
        mailListItemActions.itemLongPressed(mailListMailItem, getAdapterPosition());
    }

    private void setTouchDelegate(final View view, final TouchDelegate touchDelegate) {
        // Posting defers installing the delegate to the view's message queue instead of doing it
        // during bind.
        view.post(() -> view.setTouchDelegate(touchDelegate));
    }

    /**
     * Collects the holder's dependencies through chained setters that each return this; build
     * throws IllegalArgumentException when isBuilderValid fails.
     */
    public static class Builder {

        private View itemView;

        private MailTimeFormatter mailTimeFormatter;

        private Typeface regularTypeface;

        private Typeface lightTypeface;

        private Picasso picasso;

        private ContactBadgeHelper contactBadgeHelper;

        private MailListItemActions mailListItemActions;

        public Builder itemView(@NonNull View itemView) {
            this.itemView = itemView;
            return this;
        }

        public Builder mailTimeFormatter(@NonNull MailTimeFormatter mailTimeFormatter) {
            this.mailTimeFormatter = mailTimeFormatter;
            return this;
        }

        public Builder regularTypeface(@NonNull Typeface regularTypeface) {
            this.regularTypeface = regularTypeface;
            return this;
        }

        public Builder lightTypeface(@NonNull Typeface lightTypeface) {
            this.lightTypeface = lightTypeface;
            return this;
        }

        public Builder picasso(@NonNull Picasso picasso) {
            this.picasso = picasso;
            return this;
        }

        public Builder contactBadgeHelper(@NonNull ContactBadgeHelper contactBadgeHelper) {
            this.contactBadgeHelper = contactBadgeHelper;
            return this;
        }

        public Builder mailListItemActions(@NonNull MailListItemActions mailListItemActions) {
            this.mailListItemActions = mailListItemActions;
            return this;
        }

        public MailListMailViewHolder build() {
            if (!isBuilderValid()) {
                throw new IllegalArgumentException(
                        "Not all fields are set correctly.");
            }
            return new MailListMailViewHolder(
                    itemView,
                    mailTimeFormatter,
                    regularTypeface,
                    lightTypeface,
                    picasso,
                    mailListItemActions,
                    contactBadgeHelper);
        }

        /**
         * Requires non-null itemView, mailTimeFormatter, both typefaces, picasso and
         * mailListItemActions.
         */
        private boolean isBuilderValid() {
            return itemView != null &&
                    mailTimeFormatter != null &&
                    regularTypeface != null &&
                    lightTypeface != null &&
                    picasso != null &&
                    mailListItemActions != null;
        }
    }

}
