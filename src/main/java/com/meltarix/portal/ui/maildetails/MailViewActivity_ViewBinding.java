/*
 * Binds four views from MailViewActivity's layout to its fields and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the root for the lookups.
 */
package com.meltarix.portal.ui.maildetails;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MailViewActivity_ViewBinding implements Unbinder {
  private MailViewActivity target;

  @UiThread
  public MailViewActivity_ViewBinding(MailViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailViewActivity_ViewBinding(MailViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.mail_view_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mailActionsToolbar = Utils.findRequiredViewAsType(source, R.id.mail_actions_toolbar, "field 'mailActionsToolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.mail_fragment_pager, "field 'pager'", ViewPager.class);
    target.navigationDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'navigationDrawer'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    MailViewActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.coordinatorLayout = null;
    target.mailActionsToolbar = null;
    target.pager = null;
    target.navigationDrawer = null;
  }
}
