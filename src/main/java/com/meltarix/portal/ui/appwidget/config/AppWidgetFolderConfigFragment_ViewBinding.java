/*
 * Binds the folder configuration fragment's folder list view and clears it again on unbind.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class AppWidgetFolderConfigFragment_ViewBinding implements Unbinder {
  private AppWidgetFolderConfigFragment target;

  public AppWidgetFolderConfigFragment_ViewBinding(AppWidgetFolderConfigFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    AppWidgetFolderConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind throws instead of touching a
    // released fragment.
    this.target = null;

    target.listView = null;
  }
}
