/*
 * Connects the fragment's view fields and two click handlers to the inflated layout, and later
 * disconnects them. The constructor looks up each required view by resource id, casts it, and
 * stores it on the target. The new mail button and the filter reset button also get debounced
 * click listeners. unbind clears every field and listener so the fragment no longer refers to the
 * old view tree; after that, a second unbind is rejected.
 */
package com.meltarix.portal.ui.maillist.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.melvovel.mobile.android.mail.R;

public class MailListFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is also how a repeated unbind is detected.
   */
  private MailListFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewNewMailButton;

  private View viewUnreadFilterResetButton;

  public MailListFragment_ViewBinding(final MailListFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has the
    // wrong type; the quoted field description appears in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mail_list_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", MailSwipeRefreshLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", FrameLayout.class);
    target.adFramelayout = Utils.findRequiredViewAsType(source, R.id.ad_fragment, "field 'adFramelayout'", FrameLayout.class);
    target.emptyLayoutImage = Utils.findRequiredViewAsType(source, R.id.folder_empty_layout_img, "field 'emptyLayoutImage'", ImageView.class);
    target.emptyLayoutTitle = Utils.findRequiredViewAsType(source, R.id.folder_empty_layout_title, "field 'emptyLayoutTitle'", TextView.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.folder_empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyLayout'", MailListEmptyView.class);
    // The button is looked up once, then cast and stored, so the field and the click target are
    // the same view.
    view = Utils.findRequiredView(source, R.id.new_mail_button, "field 'newMailButton' and method 'createNewMailFabClicked'");
    target.newMailButton = Utils.castView(view, R.id.new_mail_button, "field 'newMailButton'", FloatingActionButton.class);
    viewNewMailButton = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap starts only one new mail action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNewMailFabClicked();
      }
    });
    target.fabContainer = Utils.findRequiredViewAsType(source, R.id.fab_container, "field 'fabContainer'", LinearLayout.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.mail_list_snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    target.activeFiltersLayout = Utils.findRequiredViewAsType(source, R.id.unread_filter_constraint_layout, "field 'activeFiltersLayout'", ViewGroup.class);
    target.unreadFilterTextView = Utils.findRequiredViewAsType(source, R.id.unread_filter_textview, "field 'unreadFilterTextView'", TextView.class);
    target.attachmentsFilterImageView = Utils.findRequiredViewAsType(source, R.id.unread_filter_attachments_imageview, "field 'attachmentsFilterImageView'", ImageView.class);
    target.favouritesFilterImageView = Utils.findRequiredViewAsType(source, R.id.unread_filter_favourites_imageview, "field 'favouritesFilterImageView'", ImageView.class);
    // The reset button is never stored on the fragment; only the local reference is kept for
    // detaching its listener.
    view = Utils.findRequiredView(source, R.id.unread_filter_reset_button, "method 'resetFilterClicked'");
    viewUnreadFilterResetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetFilterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MailListFragment target = this.target;
    // A second unbind throws instead of failing silently on already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.coordinatorLayout = null;
    target.adFramelayout = null;
    target.emptyLayoutImage = null;
    target.emptyLayoutTitle = null;
    target.emptyLayoutText = null;
    target.emptyLayout = null;
    target.newMailButton = null;
    target.fabContainer = null;
    target.snackBarContainer = null;
    target.activeFiltersLayout = null;
    target.unreadFilterTextView = null;
    target.attachmentsFilterImageView = null;
    target.favouritesFilterImageView = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the old views
    // no longer keep it reachable.
    viewNewMailButton.setOnClickListener(null);
    viewNewMailButton = null;
    viewUnreadFilterResetButton.setOnClickListener(null);
    viewUnreadFilterResetButton = null;
  }
}
