/*
 * Binds the URL text field and the enable check box of a RegistrationModule and routes the check
 * box's change events to onDebugEnableToggled. The check box is also kept here so that unbind can
 * remove its listener after nulling both module fields. A second unbind throws.
 */
package com.meltarix.portal.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class RegistrationModule_ViewBinding implements Unbinder {
  private RegistrationModule target;

  private View view2131427761;

  public RegistrationModule_ViewBinding(final RegistrationModule target, View source) {
    this.target = target;

    target.registrationUrlEditText = Utils.findRequiredViewAsType(source, R.id.debug_registration_url, "field 'registrationUrlEditText'", EditText.class);
    View view;
    // findRequiredView throws if the id is missing; castView then checks that the view is a
    // CheckBox before it is stored.
    view = Utils.findRequiredView(source, R.id.debug_registration_override_enabled, "field 'overrideEnabledView' and method 'onDebugEnableToggled'");
    target.overrideEnabledView = Utils.castView(view, R.id.debug_registration_override_enabled, "field 'overrideEnabledView'", CheckBox.class);
    view2131427761 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes on only the new checked state.
        target.onDebugEnableToggled(p1);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registrationUrlEditText = null;
    target.overrideEnabledView = null;

    ((CompoundButton) view2131427761).setOnCheckedChangeListener(null);
    view2131427761 = null;
  }
}
