/*
 * Connects the info fragment's close button to onCloseButtonClicked through a debouncing listener,
 * and removes that listener on unbind.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class PGPSetupInfoFragment_ViewBinding implements Unbinder {
  private PGPSetupInfoFragment target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View view7f0b00b5;

  public PGPSetupInfoFragment_ViewBinding(final PGPSetupInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pgp_close_info, "method 'onCloseButtonClicked'");
    view7f0b00b5 = view;
    // The debouncing listener drops rapid repeated clicks, so onCloseButtonClicked is not called
    // more than once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PGPSetupInfoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0b00b5.setOnClickListener(null);
    view7f0b00b5 = null;
  }
}
