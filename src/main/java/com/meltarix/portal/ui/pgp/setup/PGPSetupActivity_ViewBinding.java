/*
 * Binds the activity's coordinatorLayout field to the view with id
 * withfragmentcontainer_coordinator when constructed, and sets the field back to null on unbind.
 * The one-argument constructor searches the window's decor view.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class PGPSetupActivity_ViewBinding implements Unbinder {
  private PGPSetupActivity target;

  public PGPSetupActivity_ViewBinding(PGPSetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PGPSetupActivity_ViewBinding(PGPSetupActivity target, View source) {
    this.target = target;

    // Throws if the layout has no such view or it is not a CoordinatorLayout, so the activity must
    // set its content view before binding.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.withfragmentcontainer_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    PGPSetupActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
  }
}
