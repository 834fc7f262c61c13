/*
 * Looks up the four step items and three connecting line views of a BaseStatusIndicatorView in its
 * layout, and nulls them in unbind, which may run only once.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class BaseStatusIndicatorView_ViewBinding implements Unbinder {
  private BaseStatusIndicatorView target;

  public BaseStatusIndicatorView_ViewBinding(BaseStatusIndicatorView target) {
    this(target, target);
  }

  public BaseStatusIndicatorView_ViewBinding(BaseStatusIndicatorView target, View source) {
    this.target = target;

    // Step items must be BaseStatusIndicatorItem instances. A missing id or a view of another type
    // throws with the quoted field name.
    target.statusOrderedView = Utils.findRequiredViewAsType(source, R.id.status_ordered, "field 'statusOrderedView'", BaseStatusIndicatorItem.class);
    // Line views only need to be Views, so no type check is made.
    target.statusOnRoadLineView = Utils.findRequiredView(source, R.id.status_on_road_line, "field 'statusOnRoadLineView'");
    target.statusOnRoadView = Utils.findRequiredViewAsType(source, R.id.status_on_road, "field 'statusOnRoadView'", BaseStatusIndicatorItem.class);
    target.statusDeliverLineView = Utils.findRequiredView(source, R.id.status_deliver_line, "field 'statusDeliverLineView'");
    target.statusDeliverView = Utils.findRequiredViewAsType(source, R.id.status_deliver, "field 'statusDeliverView'", BaseStatusIndicatorItem.class);
    target.statusSubmittedLineView = Utils.findRequiredView(source, R.id.status_submitted_line, "field 'statusSubmittedLineView'");
    target.statusSubmittedView = Utils.findRequiredViewAsType(source, R.id.status_submitted, "field 'statusSubmittedView'", BaseStatusIndicatorItem.class);
  }

  @Override
  public void unbind() {
    BaseStatusIndicatorView target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusOrderedView = null;
    target.statusOnRoadLineView = null;
    target.statusOnRoadView = null;
    target.statusDeliverLineView = null;
    target.statusDeliverView = null;
    target.statusSubmittedLineView = null;
    target.statusSubmittedView = null;
  }
}
