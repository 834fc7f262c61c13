/*
 * Fills each @BindView field of MailListInboxAdViewHolder by looking up its id in the row view,
 * and unbind sets those fields back to null.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltarix.portal.ui.contactview.ContactBadge;

import de.melvovel.mobile.android.mail.R;

public class MailListInboxAdViewHolder_ViewBinding implements Unbinder {
    private MailListInboxAdViewHolder target;

    /**
     * Each lookup is required and fails, naming the field in its message, when the id is missing
     * from the layout or the view has a different type.
     */
    public MailListInboxAdViewHolder_ViewBinding(MailListInboxAdViewHolder target, View source) {
        this.target = target;

        target.txtFrom = Utils.findRequiredViewAsType(source, R.id.txtFrom, "field 'txtFrom'", TextView.class);
        target.txtSubject =
                Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'txtSubject'", TextView.class);
        target.txtPreview =
                Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtPreview'", TextView.class);
        target.trustedSeal =
                Utils.findRequiredViewAsType(source, R.id.trustedSeal, "field 'trustedSeal'",
                        ImageView.class);
        target.trustedBrand =
                Utils.findRequiredViewAsType(source, R.id.trustedBrand, "field 'trustedBrand'", ImageView.class);
        target.imgNMAIcon =
                Utils.findRequiredViewAsType(source, R.id.imgNMAIcon, "field 'imgNMAIcon'", ViewStub.class);
        target.txtDate =
                Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'",
                        TextView.class);
        // No type check is needed here because the field is declared as a plain View.
        target.imagesContainer =
                Utils.findRequiredView(source, R.id.images_container, "field 'imagesContainer'");
        target.contactBadge = Utils.findRequiredViewAsType(source, R.id.contact_badge,
                "field 'contactBadge'", ContactBadge.class);
    }

    @Override
    public void unbind() {
        MailListInboxAdViewHolder target = this.target;
        // A second unbind fails instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the holder.
        this.target = null;

        target.txtFrom = null;
        target.txtSubject = null;
        target.txtPreview = null;
        target.trustedSeal = null;
        target.trustedBrand = null;
        target.imgNMAIcon = null;
        target.txtDate = null;
        target.imagesContainer = null;
        target.contactBadge = null;
    }
}
