/*
 * Connects the views of the enter-code layout to the fragment's fields and routes three button
 * clicks to its handlers. unbind undoes all of it. Each lookup throws if its id is missing or the
 * view has the wrong type, so a layout mismatch fails while the view is being created.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;

import de.melvovel.mobile.android.mail.R;

public class PGPEnterCodeFragment_ViewBinding implements Unbinder {
  private PGPEnterCodeFragment target;

  /**
   * The button views are kept here so unbind can detach their listeners, even after the fragment's
   * fields have been cleared.
   */
  private View continueButtonView;

  private View enableInputButtonView;

  private View scanQrCodeButtonView;

  public PGPEnterCodeFragment_ViewBinding(final PGPEnterCodeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pgp_enable_encryption, "field 'continueButton' and method 'onContinueClicked'");
    target.continueButton = Utils.castView(view, R.id.btn_pgp_enable_encryption, "field 'continueButton'", Button.class);
    continueButtonView = view;
    // The debouncing listener from ButterKnife ignores rapid repeat clicks, so a quick double tap
    // starts activation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target.activationCode = Utils.findRequiredViewAsType(source, R.id.pgp_txt_recovery_code, "field 'activationCode'", MaskedEditText.class);
    target.activationCode2 = Utils.findRequiredViewAsType(source, R.id.pgp_txt_recovery_code2, "field 'activationCode2'", MaskedEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pgp_enable_input, "field 'enableInputButton' and method 'onEnableCodeInputClicked'");
    target.enableInputButton = Utils.castView(view, R.id.btn_pgp_enable_input, "field 'enableInputButton'", Button.class);
    enableInputButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableCodeInputClicked();
      }
    });
    target.activationCodeLayout = Utils.findRequiredViewAsType(source, R.id.pgp_recovery_code_layout, "field 'activationCodeLayout'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.enter_code_container, "field 'container'");
    // The scan button has no field in the fragment, so only its view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_pgp_scan_qr_code, "method 'onScanClicked'");
    scanQrCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PGPEnterCodeFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continueButton = null;
    target.activationCode = null;
    target.activationCode2 = null;
    target.enableInputButton = null;
    target.activationCodeLayout = null;
    target.container = null;

    // Detaching the listeners releases their references to the fragment through the captured
    // target.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    enableInputButtonView.setOnClickListener(null);
    enableInputButtonView = null;
    scanQrCodeButtonView.setOnClickListener(null);
    scanQrCodeButtonView = null;
  }
}
