/*
 * Binds the views of MailViewFragment's layout to the fragment's fields, wires two click handlers,
 * and undoes both in unbind. The constructor looks up each view by id inside the given source view
 * and writes it straight into a fragment field, so the layout must already be inflated when this
 * object is built. The two clickable views are also kept in this object's own fields, because
 * unbind needs them to detach their listeners after the fragment's references are cleared. unbind
 * works once per instance; a second call throws.
 */
package com.meltarix.portal.ui.maildetails;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MailViewFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that null is also how a
     * repeated unbind is detected.
     */
    private MailViewFragment target;

    /**
     * The attachment row, kept only so unbind can remove the click listener set on it.
     */
    private View view7f0b0307;
    /**
     * The mail details header view, kept for the same reason as view7f0b0307.
     */
    private View view7f0b035a;

    /**
     * Each required lookup throws, naming the field in its message, when the id is missing from
     * source or the view has the wrong class. A layout change that drops or retypes one of these
     * views therefore fails here, not later through a null field.
     */
    public MailViewFragment_ViewBinding(final MailViewFragment target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'webView'", MessageWebView.class);
        target.acceptKeyButton = Utils.findRequiredViewAsType(source, R.id.key_found_accept, "field 'acceptKeyButton'", Button.class);
        target.pgpInvitationText = Utils.findRequiredViewAsType(source, R.id.pgp_invitation_text, "field 'pgpInvitationText'", TextView.class);
        // keyImportProgress, keyImportLockImage and signatureDivider are bound as plain View, so
        // any view class under these ids is accepted.
        target.keyImportProgress = Utils.findRequiredView(source, R.id.progress, "field 'keyImportProgress'");
        target.keyImportLockImage = Utils.findRequiredView(source, R.id.lock_image, "field 'keyImportLockImage'");
        target.labelSubject = Utils.findRequiredViewAsType(source, R.id.label_subject, "field 'labelSubject'", TextView.class);
        target.labelTimestamp = Utils.findRequiredViewAsType(source, R.id.label_timestamp, "field 'labelTimestamp'", TextView.class);
        target.detailsView = Utils.findRequiredViewAsType(source, R.id.details, "field 'detailsView'", ViewGroup.class);
        target.fromView = Utils.findRequiredViewAsType(source, R.id.txtFrom, "field 'fromView'", TextView.class);
        target.replyToView = Utils.findRequiredViewAsType(source, R.id.txt_reply_to, "field 'replyToView'", TextView.class);
        target.replyToViewGroup = Utils.findRequiredViewAsType(source, R.id.reply_to_row, "field 'replyToViewGroup'", ViewGroup.class);
        target.toViewGroup = Utils.findRequiredViewAsType(source, R.id.to_row, "field 'toViewGroup'", ViewGroup.class);
        target.toView = Utils.findRequiredViewAsType(source, R.id.to, "field 'toView'", TextView.class);
        target.ccViewGroup = Utils.findRequiredViewAsType(source, R.id.cc_row, "field 'ccViewGroup'", ViewGroup.class);
        target.ccView = Utils.findRequiredViewAsType(source, R.id.cc, "field 'ccView'", TextView.class);
        target.bccViewGroup = Utils.findRequiredViewAsType(source, R.id.bcc_row, "field 'bccViewGroup'", ViewGroup.class);
        target.bccView = Utils.findRequiredViewAsType(source, R.id.bcc, "field 'bccView'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.layLoading, "field 'loadingView'", LinearLayout.class);
        target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.txtLoadingProgress, "field 'loadingTextView'", TextView.class);
        target.trustedLogoView = Utils.findRequiredViewAsType(source, R.id.trusted_logo, "field 'trustedLogoView'", ImageView.class);
        target.trustedSealView = Utils.findRequiredViewAsType(source, R.id.trusted_seal, "field 'trustedSealView'", ImageView.class);
        target.senderTextView = Utils.findRequiredViewAsType(source, R.id.sender_text, "field 'senderTextView'", TextView.class);
        target.keyImportRequest = Utils.findRequiredViewAsType(source, R.id.key_import_request, "field 'keyImportRequest'", ViewGroup.class);
        target.showExternalContentView = Utils.findRequiredViewAsType(source, R.id.show_external_content, "field 'showExternalContentView'", Button.class);
        target.showExternalContentAlwaysView = Utils.findRequiredViewAsType(source, R.id.show_external_content_always, "field 'showExternalContentAlwaysView'", Button.class);
        // The attachment row is both a field and a click target, so it is looked up once as a View
        // and then cast. The description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.layAttachment, "field 'layAttachmentIcon' and method 'attachmentIconClicked'");
        target.layAttachmentIcon = Utils.castView(view, R.id.layAttachment, "field 'layAttachmentIcon'", LinearLayout.class);
        view7f0b0307 = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession. The
        // anonymous class captures the constructor's target parameter, not the field, so it keeps
        // the fragment reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachmentIconClicked();
            }
        });
        target.txtMailEmptyText = Utils.findRequiredViewAsType(source, R.id.txtMailEmptyText, "field 'txtMailEmptyText'", TextView.class);
        target.txtAttachmentCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtAttachmentCount'", TextView.class);
        target.pgpIconView = Utils.findRequiredViewAsType(source, R.id.pgp_icon, "field 'pgpIconView'", ImageView.class);
        target.priorityIcon = Utils.findRequiredViewAsType(source, R.id.priority_icon, "field 'priorityIcon'", ImageView.class);
        target.txtSignature = Utils.findRequiredViewAsType(source, R.id.txtSignature, "field 'txtSignature'", TextView.class);
        target.layMVFRoot = Utils.findRequiredViewAsType(source, R.id.layMVFcontainer, "field 'layMVFRoot'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MessageScrollView.class);
        target.contactPicture = Utils.findRequiredViewAsType(source, R.id.contact_avatar, "field 'contactPicture'", QuickContactBadge.class);
        target.showDetailsText = Utils.findRequiredViewAsType(source, R.id.show_details, "field 'showDetailsText'", TextView.class);
        target.signatureDivider = Utils.findRequiredView(source, R.id.signature_divider, "field 'signatureDivider'");
        target.smartViewContainer = Utils.findRequiredViewAsType(source, R.id.smart_inbox_view, "field 'smartViewContainer'", FrameLayout.class);
        // The details header is bound for its click only and no fragment field receives it, which
        // is why the description names just the method.
        view = Utils.findRequiredView(source, R.id.mail_details, "method 'toggleHeaderDetails'");
        view7f0b035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleHeaderDetails();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and cleared before any other work, so a second unbind
        // sees null and throws instead of clearing the fields twice.
        MailViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the fragment drop its references to the old view
        // hierarchy. Fragment code that touches these fields after unbind will get null.
        target.webView = null;
        target.acceptKeyButton = null;
        target.pgpInvitationText = null;
        target.keyImportProgress = null;
        target.keyImportLockImage = null;
        target.labelSubject = null;
        target.labelTimestamp = null;
        target.detailsView = null;
        target.fromView = null;
        target.replyToView = null;
        target.replyToViewGroup = null;
        target.toViewGroup = null;
        target.toView = null;
        target.ccViewGroup = null;
        target.ccView = null;
        target.bccViewGroup = null;
        target.bccView = null;
        target.loadingView = null;
        target.loadingTextView = null;
        target.trustedLogoView = null;
        target.trustedSealView = null;
        target.senderTextView = null;
        target.keyImportRequest = null;
        target.showExternalContentView = null;
        target.showExternalContentAlwaysView = null;
        target.layAttachmentIcon = null;
        target.txtMailEmptyText = null;
        target.txtAttachmentCount = null;
        target.pgpIconView = null;
        target.priorityIcon = null;
        target.txtSignature = null;
        target.layMVFRoot = null;
        target.scrollView = null;
        target.contactPicture = null;
        target.showDetailsText = null;
        target.signatureDivider = null;
        target.smartViewContainer = null;

        // Removing the listeners frees the views from the anonymous classes, which still hold the
        // fragment. The kept view references are then cleared as well.
        view7f0b0307.setOnClickListener(null);
        view7f0b0307 = null;
        view7f0b035a.setOnClickListener(null);
        view7f0b035a = null;
    }
}
