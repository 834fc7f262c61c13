/*
 * Looks up the views HostActivity needs under a root view, writes them into its fields, and clears
 * those fields again on unbind. Each lookup fails at once if the id is missing or the view has a
 * different type. The quoted field name in each call is used in that failure's message.
 */
package com.meltarix.portal.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.meltarix.portal.ui.view.AnimatedBottomNavigationView;

import de.melvovel.mobile.android.mail.R;

public class HostActivity_ViewBinding implements Unbinder {
  private HostActivity target;

  @UiThread
  public HostActivity_ViewBinding(HostActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must contain every listed id; the first failing lookup ends the constructor
   * and leaves the remaining fields unset.
   */
  @UiThread
  public HostActivity_ViewBinding(HostActivity target, View source) {
    this.target = target;

    target.navigationDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'navigationDrawer'", DrawerLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.container_toolbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayoutTabOne = Utils.findRequiredViewAsType(source, R.id.tab_one, "field 'frameLayoutTabOne'", FrameLayout.class);
    target.frameLayoutTabTwo = Utils.findRequiredViewAsType(source, R.id.tab_two, "field 'frameLayoutTabTwo'", FrameLayout.class);
    target.frameLayoutTabThree = Utils.findRequiredViewAsType(source, R.id.tab_three, "field 'frameLayoutTabThree'", FrameLayout.class);
    target.frameLayoutTabFour = Utils.findRequiredViewAsType(source, R.id.tab_four, "field 'frameLayoutTabFour'", FrameLayout.class);
    target.animatedBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_linear_layout, "field 'animatedBottomNavigationView'", AnimatedBottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HostActivity target = this.target;
    // A binding can be unbound only once: the target reference is dropped first, so a second call
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationDrawer = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.frameLayoutTabOne = null;
    target.frameLayoutTabTwo = null;
    target.frameLayoutTabThree = null;
    target.frameLayoutTabFour = null;
    target.animatedBottomNavigationView = null;
  }
}
