/*
 * Connects each @BindView field of MailListMailViewHolder to its view by looking up the resource
 * id in the source view when the binding is constructed, and unbind clears those fields again.
 * ButterKnife.bind in the holder's constructor creates this binding, passing the holder's itemView
 * as source.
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

public class MailListMailViewHolder_ViewBinding implements Unbinder {
  private MailListMailViewHolder target;

  /**
   * Each lookup fails at once if the id is missing or the view has the wrong class; the quoted
   * field name is used in that error message.
   */
  public MailListMailViewHolder_ViewBinding(MailListMailViewHolder target, View source) {
    this.target = target;

    target.txtFrom = Utils.findRequiredViewAsType(source, R.id.txtFrom, "field 'txtFrom'", TextView.class);
    target.txtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'txtSubject'", TextView.class);
    // Plain View fields use findRequiredView, which skips the class check made for typed fields.
    target.content = Utils.findRequiredView(source, R.id.content_of_mailitem, "field 'content'");
    target.txtPreview = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtPreview'", TextView.class);
    target.trustedSeal = Utils.findRequiredViewAsType(source, R.id.trustedSeal, "field 'trustedSeal'", ImageView.class);
    target.trustedBrand = Utils.findRequiredViewAsType(source, R.id.trustedBrand, "field 'trustedBrand'", ImageView.class);
    target.imgStarredIcon = Utils.findRequiredViewAsType(source, R.id.imgStarredIcon, "field 'imgStarredIcon'", ImageView.class);
    target.imgNMAIcon = Utils.findRequiredViewAsType(source, R.id.imgNMAIcon, "field 'imgNMAIcon'", ViewStub.class);
    target.imgAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.imgAttachmentIcon, "field 'imgAttachmentIcon'", ViewStub.class);
    target.imgAnsweredIcon = Utils.findRequiredViewAsType(source, R.id.imgAnsweredIcon, "field 'imgAnsweredIcon'", ViewStub.class);
    target.imgForwardedIcon = Utils.findRequiredViewAsType(source, R.id.imgForwardedIcon, "field 'imgForwardedIcon'", ViewStub.class);
    target.draftSyncIcon = Utils.findRequiredViewAsType(source, R.id.imgSyncFailed, "field 'draftSyncIcon'", ViewStub.class);
    target.priorityIcon = Utils.findRequiredViewAsType(source, R.id.imgPriorityIcon, "field 'priorityIcon'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.contactBadge = Utils.findRequiredViewAsType(source, R.id.contact_badge, "field 'contactBadge'", ContactBadge.class);
    target.imagesContainer = Utils.findRequiredView(source, R.id.images_container, "field 'imagesContainer'");
    target.imgIsEncrypted = Utils.findRequiredViewAsType(source, R.id.pgpIcon, "field 'imgIsEncrypted'", ViewStub.class);
    target.folderNameTextView = Utils.findRequiredViewAsType(source, R.id.folderNameTextView, "field 'folderNameTextView'", TextView.class);
  }

  /**
   * The target reference is cleared first, so a second call finds null and throws instead of
   * clearing fields twice.
   */
  @Override
  public void unbind() {
    MailListMailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFrom = null;
    target.txtSubject = null;
    target.content = null;
    target.txtPreview = null;
    target.trustedSeal = null;
    target.trustedBrand = null;
    target.imgStarredIcon = null;
    target.imgNMAIcon = null;
    target.imgAttachmentIcon = null;
    target.imgAnsweredIcon = null;
    target.imgForwardedIcon = null;
    target.draftSyncIcon = null;
    target.priorityIcon = null;
    target.txtDate = null;
    target.contactBadge = null;
    target.imagesContainer = null;
    target.imgIsEncrypted = null;
    target.folderNameTextView = null;
  }
}
