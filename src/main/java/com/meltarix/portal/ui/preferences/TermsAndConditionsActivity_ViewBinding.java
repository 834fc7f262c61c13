/*
 * Fills the terms activity's web view field from its layout and clears it again. Construct it with
 * the activity only after the content view is set, and call unbind once, since a second call
 * throws.
 */
package com.meltarix.portal.ui.preferences;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsActivity target;

  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
    // Looks up the view in the whole window's decor view, so the layout must already be inflated
    // into the activity.
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target, View source) {
    this.target = target;

    target.termsWebview = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_webview, "field 'termsWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsAndConditionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsWebview = null;
  }
}
