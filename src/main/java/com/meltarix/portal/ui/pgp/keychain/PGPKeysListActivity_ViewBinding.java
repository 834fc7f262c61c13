/*
 * Binds the coordinator layout of a PGPKeysListActivity to its field and clears it on unbind; the
 * binding keeps the target so that unbind can reach it.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class PGPKeysListActivity_ViewBinding implements Unbinder {
  private PGPKeysListActivity target;

  @UiThread
  public PGPKeysListActivity_ViewBinding(PGPKeysListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PGPKeysListActivity_ViewBinding(PGPKeysListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when key_list_coordinator is missing from the source view or
    // has another type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.key_list_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PGPKeysListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target is what makes a second unbind throw above.
    this.target = null;

    target.coordinatorLayout = null;
  }
}
