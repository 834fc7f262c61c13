/*
 * Binds the view with id impressum_webview into ImprintActivity's WebView field and clears that
 * field on unbind. The one-argument constructor searches from the window's decor view;
 * findRequiredViewAsType throws if the id is missing or the view is not a WebView.
 */
package com.meltarix.portal.ui.preferences;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class ImprintActivity_ViewBinding implements Unbinder {
  private ImprintActivity target;

  @UiThread
  public ImprintActivity_ViewBinding(ImprintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImprintActivity_ViewBinding(ImprintActivity target, View source) {
    this.target = target;

    target.impressumWebview = Utils.findRequiredViewAsType(source, R.id.impressum_webview, "field 'impressumWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImprintActivity target = this.target;
    // Clearing the target before the field means a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.impressumWebview = null;
  }
}
