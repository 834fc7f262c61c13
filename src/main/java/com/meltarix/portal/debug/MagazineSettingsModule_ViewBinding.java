/*
 * Fills the four view fields of a MagazineSettingsModule from its inflated layout and nulls them
 * again on unbind. No listeners are attached, because the module reads and writes these views only
 * in its own callbacks.
 */
package com.meltarix.portal.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MagazineSettingsModule_ViewBinding implements Unbinder {
  private MagazineSettingsModule target;

  public MagazineSettingsModule_ViewBinding(MagazineSettingsModule target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.debugMagazineUrlSwitch = Utils.findRequiredViewAsType(source, R.id.debug_magazine_base_url_switch, "field 'debugMagazineUrlSwitch'", CheckBox.class);
    target.debugNoExternalJumpSwitch = Utils.findRequiredViewAsType(source, R.id.debug_magazine_no_external_jump_switch, "field 'debugNoExternalJumpSwitch'", CheckBox.class);
    target.debugMagazineUrl = Utils.findRequiredViewAsType(source, R.id.debug_magazine_base_url, "field 'debugMagazineUrl'", EditText.class);
    target.debugMagazineNoJumpHost = Utils.findRequiredViewAsType(source, R.id.debug_magazine_no_jump_host, "field 'debugMagazineNoJumpHost'", EditText.class);
  }

  @Override
  public void unbind() {
    MagazineSettingsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind throws instead of running again.
    this.target = null;

    target.debugMagazineUrlSwitch = null;
    target.debugNoExternalJumpSwitch = null;
    target.debugMagazineUrl = null;
    target.debugMagazineNoJumpHost = null;
  }
}
