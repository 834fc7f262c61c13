/*
 * Fills the five image fields of a BaseStatusIndicatorItem from its inflated layout and clears
 * them again in unbind. Each lookup throws an exception naming the field when the id is absent or
 * the view is not an ImageView.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class BaseStatusIndicatorItem_ViewBinding implements Unbinder {
  private BaseStatusIndicatorItem target;

  public BaseStatusIndicatorItem_ViewBinding(BaseStatusIndicatorItem target) {
    // The item is its own lookup root because subclasses inflate their layout into themselves.
    this(target, target);
  }

  public BaseStatusIndicatorItem_ViewBinding(BaseStatusIndicatorItem target, View source) {
    this.target = target;

    target.initialIconView = Utils.findRequiredViewAsType(source, R.id.initial_icon, "field 'initialIconView'", ImageView.class);
    target.finishedIconView = Utils.findRequiredViewAsType(source, R.id.finished_icon, "field 'finishedIconView'", ImageView.class);
    target.animationOutlineImageView = Utils.findRequiredViewAsType(source, R.id.animation_outline, "field 'animationOutlineImageView'", ImageView.class);
    target.animationCircleImageView = Utils.findRequiredViewAsType(source, R.id.animation_circle, "field 'animationCircleImageView'", ImageView.class);
    target.statusSymbolView = Utils.findRequiredViewAsType(source, R.id.status_symbol_image_view, "field 'statusSymbolView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseStatusIndicatorItem target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initialIconView = null;
    target.finishedIconView = null;
    target.animationOutlineImageView = null;
    target.animationCircleImageView = null;
    target.statusSymbolView = null;
  }
}
