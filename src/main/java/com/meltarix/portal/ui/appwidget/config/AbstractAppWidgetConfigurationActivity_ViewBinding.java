/*
 * Connects the abort button in the configuration layout to abortWidgetSetup, and removes that link
 * again on unbind.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class AbstractAppWidgetConfigurationActivity_ViewBinding implements Unbinder {
  private AbstractAppWidgetConfigurationActivity target;

  private View view7f0b0011;

  public AbstractAppWidgetConfigurationActivity_ViewBinding(
      AbstractAppWidgetConfigurationActivity target) {
    // When bound to the activity, the search for the button starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AbstractAppWidgetConfigurationActivity_ViewBinding(
      final AbstractAppWidgetConfigurationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no abortButton; the description string names the bound method in
    // the error message.
    view = Utils.findRequiredView(source, R.id.abortButton, "method 'abortWidgetSetup'");
    view7f0b0011 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.abortWidgetSetup(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0b0011.setOnClickListener(null);
    view7f0b0011 = null;
  }
}
