/*
 * Binds the footer holder's text and progress bar fields by id and clears them on unbind.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MailListFooterViewHolder_ViewBinding implements Unbinder {
  private MailListFooterViewHolder target;

  public MailListFooterViewHolder_ViewBinding(MailListFooterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if a view is missing or of another class.
    target.txtLoadMoreMessages = Utils.findRequiredViewAsType(source, R.id.txtLoadMoreMessages, "field 'txtLoadMoreMessages'", TextView.class);
    target.progressLoadingMoreMessages = Utils.findRequiredViewAsType(source, R.id.progressLoadingMoreMessages, "field 'progressLoadingMoreMessages'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailListFooterViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls both bound fields so the holder keeps no references to the row's views.
    target.txtLoadMoreMessages = null;
    target.progressLoadingMoreMessages = null;
  }
}
