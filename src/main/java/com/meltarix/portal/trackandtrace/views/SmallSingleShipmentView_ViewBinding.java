/*
 * Connects a SmallSingleShipmentView to the child views of its layout. Each field on the view is
 * looked up by resource id, and a click on the carrier link is routed to the view's
 * onCarrierLinkClick. The constructor fills the fields and installs the listener, and unbind
 * undoes both and may run only once.
 */
package com.meltarix.portal.trackandtrace.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltarix.portal.trackandtrace.views.status.SmallStatusIndicatorView;

import de.melvovel.mobile.android.mail.R;

public class SmallSingleShipmentView_ViewBinding implements Unbinder {
  private SmallSingleShipmentView target;

  /**
   * Held only so unbind can detach the click listener, which keeps a reference to the target view.
   */
  private View carrierLinkView;

  public SmallSingleShipmentView_ViewBinding(SmallSingleShipmentView target) {
    // The view searches its own hierarchy, so it is both the owner of the fields and the root of
    // the lookup.
    this(target, target);
  }

  public SmallSingleShipmentView_ViewBinding(final SmallSingleShipmentView target, View source) {
    this.target = target;

    target.shipmentDescription = Utils.findRequiredViewAsType(source, R.id.small_single_shipment_order_desc, "field 'shipmentDescription'", TextView.class);
    target.statusIndicatorView = Utils.findRequiredViewAsType(source, R.id.small_single_shipment_view_statusindicator, "field 'statusIndicatorView'", SmallStatusIndicatorView.class);
    target.currentTrackingStatus = Utils.findRequiredViewAsType(source, R.id.small_single_shipment_view_current_status, "field 'currentTrackingStatus'", TextView.class);
    target.estimatedDeliveryDateTextView = Utils.findRequiredViewAsType(source, R.id.estimated_delivery_date_text_view, "field 'estimatedDeliveryDateTextView'", IconAppCompatTextView.class);
    target.carrierLogo = Utils.findRequiredViewAsType(source, R.id.carrier_logo, "field 'carrierLogo'", ImageView.class);
    // One lookup serves both the field and the click handler. The quoted text names both in the
    // exception thrown when the id is missing.
    View view = Utils.findRequiredView(source, R.id.carrier_link, "field 'carrierLinkTextView' and method 'onCarrierLinkClick'");
    target.carrierLinkTextView = Utils.castView(view, R.id.carrier_link, "field 'carrierLinkTextView'", TextView.class);
    this.carrierLinkView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCarrierLinkClick();
      }
    });
  }

  @Override
  public void unbind() {
    SmallSingleShipmentView target = this.target;
    // Because target is cleared before the fields, a second unbind fails here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shipmentDescription = null;
    target.statusIndicatorView = null;
    target.currentTrackingStatus = null;
    target.estimatedDeliveryDateTextView = null;
    target.carrierLogo = null;
    target.carrierLinkTextView = null;

    this.carrierLinkView.setOnClickListener(null);
    this.carrierLinkView = null;
  }
}
