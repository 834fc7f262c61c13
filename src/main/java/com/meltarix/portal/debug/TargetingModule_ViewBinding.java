/*
 * Looks up the targeting check box and the banner manager button in a TargetingModule layout and
 * stores them in its fields; unbind nulls them again. Binding throws on a missing or wrongly typed
 * view, and a second unbind throws as well.
 */
package com.meltarix.portal.debug;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class TargetingModule_ViewBinding implements Unbinder {
  private TargetingModule target;

  public TargetingModule_ViewBinding(TargetingModule target, View source) {
    this.target = target;

    target.debugTargetingOverride = Utils.findRequiredViewAsType(source, R.id.debug_targeting_overwrite_checkbox, "field 'debugTargetingOverride'", CheckBox.class);
    target.buttonBannerManager = Utils.findRequiredViewAsType(source, R.id.button_banner_manager, "field 'buttonBannerManager'", Button.class);
  }

  @Override
  public void unbind() {
    TargetingModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.debugTargetingOverride = null;
    target.buttonBannerManager = null;
  }
}
