/*
 * Connects an InterstitialSettingsModule to its inflated layout. The constructor looks up two
 * check boxes and a spinner by id, stores them in the module's fields, and forwards their change
 * events to the module's onOverrideChanged, onCappingChanged and onSourceChanged handlers. Each
 * bound view is also kept in a field of this class so that unbind can later detach its listener
 * from that exact view. unbind nulls the module fields and listeners and may run only once; a
 * second call throws IllegalStateException.
 */
package com.meltarix.portal.debug;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class InterstitialSettingsModule_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private InterstitialSettingsModule target;

  private View view2131427751;

  private View view2131427750;

  private View view2131427752;

  public InterstitialSettingsModule_ViewBinding(final InterstitialSettingsModule target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a mismatched layout fails at bind
    // time; the description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.debug_interstitial_override, "field 'debugInterstitialOverride' and method 'onOverrideChanged'");
    target.debugInterstitialOverride = Utils.castView(view, R.id.debug_interstitial_override, "field 'debugInterstitialOverride'", CheckBox.class);
    // Kept so unbind can remove the listener from this same view after the module field is gone.
    view2131427751 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the button argument is dropped.
        target.onOverrideChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_interstitial_capping, "field 'debugInterstitialCapping' and method 'onCappingChanged'");
    target.debugInterstitialCapping = Utils.castView(view, R.id.debug_interstitial_capping, "field 'debugInterstitialCapping'", CheckBox.class);
    view2131427750 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCappingChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_interstitial_source, "field 'debugInterstitialSourceSpinner' and method 'onSourceChanged'");
    target.debugInterstitialSourceSpinner = Utils.castView(view, R.id.debug_interstitial_source, "field 'debugInterstitialSourceSpinner'", Spinner.class);
    view2131427752 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The selected position is forwarded, not the row id or the view.
        target.onSourceChanged(p2);
      }

      // Losing the selection calls nothing on the module.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  public void unbind() {
    InterstitialSettingsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else is released, so a repeated call reaches the check above and
    // throws.
    this.target = null;

    target.debugInterstitialOverride = null;
    target.debugInterstitialCapping = null;
    target.debugInterstitialSourceSpinner = null;

    ((CompoundButton) view2131427751).setOnCheckedChangeListener(null);
    view2131427751 = null;
    ((CompoundButton) view2131427750).setOnCheckedChangeListener(null);
    view2131427750 = null;
    ((AdapterView<?>) view2131427752).setOnItemSelectedListener(null);
    view2131427752 = null;
  }
}
