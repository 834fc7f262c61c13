/*
 * Shows the notice row for an empty spam or trash folder. It styles the row background and divider
 * from the pclListItem theme attributes and forwards button taps to the list actions. On bind it
 * picks an image and a folder label with its expiry days from the folder meta info. The item and
 * animation arguments of bind are not used.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class MailListEmptyFolderViewHolder extends MailListViewHolder {

    @BindView(R.id.empty_folder_image)
    ImageView emptyFolderImage;

    @BindView(R.id.empty_folder_text)
    TextView emptyFolderText;

    @BindView(R.id.empty_folder_button)
    Button emptyFolderButton;

    @BindView(R.id.divider)
    View divider;

    /**
     * Views are bound before styleView runs because styling reads divider; the button click is
     * forwarded to emptyFolderItemClicked.
     */
    MailListEmptyFolderViewHolder(View view, final MailListItemActions mailListItemActions) {
        super(view);
        ButterKnife.bind(this, view);
        styleView();
        if (emptyFolderButton != null) {
            emptyFolderButton.setOnClickListener(v -> mailListItemActions.emptyFolderItemClicked());
        }
    }

    /**
     * Falls back to the default PCL background color when the theme lacks attribute 0; a missing
     * divider color yields 0, which is fully transparent.
     */
    private void styleView() {
        Context context = itemView.getContext();

        int defaultBackgroundColor = ContextCompat.getColor(context,
                R.color.pcl_list_item_background_color_default);
        TypedArray listItemStyle = context.getTheme().obtainStyledAttributes(
                com.meltarix.portal.mail.R.styleable.pclListItem);
        // attribute 0: item background color, attribute 7: divider color
        int backgroundColor = listItemStyle.getColor(0, defaultBackgroundColor);
        itemView.setBackgroundColor(backgroundColor);

        int dividerColor = listItemStyle.getColor(7, 0);
        divider.setBackgroundColor(dividerColor);

        // The TypedArray must be recycled after use so the theme can reuse it.
        listItemStyle.recycle();
    }

    /**
     * Type 5 shows the spam image and name, and type 3 the trash ones. Any other type logs a
     * warning and uses the folder image with an empty name. The adapter only adds this row for
     * types 5 and 3.
     */
    @Override
    public void bind(MailListMailItem mailListItem, MailListAdapterFolderUpdate mailListAdapterFolderUpdate, ContactBadgeAnimationDetails animationDetails) {
        Resources resources = itemView.getResources();
        int image;
        String folderName;
        if (mailListAdapterFolderUpdate.getFolderType() == 5) {
            image = R.drawable.ic_empty_spam;
            folderName = resources.getString(R.string.special_mailbox_name_spam_fmt);
        } else if (mailListAdapterFolderUpdate.getFolderType() == 3) {
            image = R.drawable.ic_empty_folder;
            folderName = resources.getString(R.string.special_mailbox_name_trash_fmt);
        } else {
            Timber.w("Unexpected folder type, using fallback but this shouldn't happen");
            image = R.drawable.ic_empty_folder;
            folderName = "";
        }

        // Builds the text from the folder name and the folder's expiry days; the helper decides
        // the wording.
        String infoText = FolderHelper.getDisplayableFolderExpireDaysLabel(itemView.getContext(), folderName, mailListAdapterFolderUpdate.getFolderExpiryDays());
        emptyFolderText.setText(infoText);
        emptyFolderImage.setImageResource(image);
    }

}
