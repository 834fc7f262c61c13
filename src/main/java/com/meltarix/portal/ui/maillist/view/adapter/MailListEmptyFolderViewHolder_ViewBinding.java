/*
 * Binds the empty-folder holder's image, text, button and divider fields to the views in its row
 * by id, and clears them again on unbind.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MailListEmptyFolderViewHolder_ViewBinding implements Unbinder {
  private MailListEmptyFolderViewHolder target;

  public MailListEmptyFolderViewHolder_ViewBinding(MailListEmptyFolderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class.
    target.emptyFolderImage = Utils.findRequiredViewAsType(source, R.id.empty_folder_image, "field 'emptyFolderImage'", ImageView.class);
    target.emptyFolderText = Utils.findRequiredViewAsType(source, R.id.empty_folder_text, "field 'emptyFolderText'", TextView.class);
    target.emptyFolderButton = Utils.findRequiredViewAsType(source, R.id.empty_folder_button, "field 'emptyFolderButton'", Button.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MailListEmptyFolderViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the holder keeps no references to the row's views.
    target.emptyFolderImage = null;
    target.emptyFolderText = null;
    target.emptyFolderButton = null;
    target.divider = null;
  }
}
