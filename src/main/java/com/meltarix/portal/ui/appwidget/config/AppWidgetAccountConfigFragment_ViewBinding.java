/*
 * Binds the account configuration fragment's list view from the inflated layout and clears it
 * again on unbind.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class AppWidgetAccountConfigFragment_ViewBinding implements Unbinder {
  private AppWidgetAccountConfigFragment target;

  public AppWidgetAccountConfigFragment_ViewBinding(AppWidgetAccountConfigFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ListView, naming the
    // field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.account_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    AppWidgetAccountConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
