/*
 * Binds the bottom navigation child view inside an AnimatedBottomNavigationView by looking up
 * R.id.bottom_navigation and casting it, and fails with an exception if that view is missing.
 * unbind clears both the stored target and the bound field, so a second unbind throws
 * IllegalStateException.
 */
package com.meltarix.portal.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melvovel.mobile.android.mail.R;

public final class AnimatedBottomNavigationView_ViewBinding implements Unbinder {
  private AnimatedBottomNavigationView target;

  public AnimatedBottomNavigationView_ViewBinding(AnimatedBottomNavigationView target) {
    // Uses the target itself as the view searched for the child.
    this(target, target);
  }

  public AnimatedBottomNavigationView_ViewBinding(AnimatedBottomNavigationView target,
      View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    AnimatedBottomNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
  }
}
