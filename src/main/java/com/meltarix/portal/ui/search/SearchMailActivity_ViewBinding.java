/*
 * Binds SearchMailActivity's view fields with ButterKnife. The constructor looks up five views
 * under a root view, by default the window's decor view, and assigns them to the activity.
 * unbind() sets the same fields back to null. A binding can be unbound once; a second unbind()
 * throws.
 */
package com.meltarix.portal.ui.search;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class SearchMailActivity_ViewBinding implements Unbinder {
  private SearchMailActivity target;

  public SearchMailActivity_ViewBinding(SearchMailActivity target) {
    // Uses the decor view as the root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SearchMailActivity_ViewBinding(SearchMailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under the root or the view is of another
    // class, so the layout must contain all these ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_mail_list_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // emptyLayout is looked up as a plain View, so any view class is accepted for that id.
    target.emptyLayout = Utils.findRequiredView(source, R.id.layout_empty_no_results, "field 'emptyLayout'");
  }

  @Override
  public void unbind() {
    SearchMailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call fails the check above.
    this.target = null;

    target.toolbar = null;
    target.coordinatorLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
  }
}
