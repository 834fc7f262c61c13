/*
 * Connects a ShipmentView's annotated fields to the child views of its inflated layout, and wires
 * the info icon and carrier link to their click handlers. The constructor looks each view up by
 * id. Required views must exist with the right type, while the description and bottom separator
 * may be absent. unbind reverses all of this by nulling every field and detaching both listeners,
 * and it can succeed only once per binding.
 */
package com.meltarix.portal.trackandtrace.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltarix.portal.trackandtrace.views.status.BaseStatusIndicatorView;

import de.melvovel.mobile.android.mail.R;

public class ShipmentView_ViewBinding implements Unbinder {
    private ShipmentView target;

    private View view2131428039;

    private View view2131427553;

    /**
     * Uses the target itself as the root in which all child views are searched.
     */
    public ShipmentView_ViewBinding(ShipmentView target) {
        this(target, target);
    }

    public ShipmentView_ViewBinding(final ShipmentView target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception naming the field when the id is missing or the
        // view has the wrong type.
        target.statusIndicatorView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusIndicatorView'", BaseStatusIndicatorView.class);
        target.historyView = Utils.findRequiredViewAsType(source, R.id.history_view, "field 'historyView'", HistoryView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_view_status, "field 'statusTextView'", TextView.class);
        target.estimatedDeliveryDateTextView = Utils.findRequiredViewAsType(source, R.id.estimated_delivery_date_text_view, "field 'estimatedDeliveryDateTextView'", IconAppCompatTextView.class);
        // The same view is both assigned to the field and kept in view2131428039 so unbind can
        // detach its listener. The debouncing listener drops repeated taps that arrive in quick
        // succession.
        view = Utils.findRequiredView(source, R.id.info_image_view, "field 'infoImageView' and method 'onInfoClicked'");
        target.infoImageView = Utils.castView(view, R.id.info_image_view, "field 'infoImageView'", ImageView.class);
        view2131428039 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onInfoClicked();
            }
        });
        // Optional lookup: the field becomes null instead of failing when the layout lacks this
        // id.
        target.description = Utils.findOptionalViewAsType(source, R.id.shipment_description, "field 'description'", TextView.class);
        // Plain lookup, so a missing bottom separator leaves the field null without any error.
        target.separatorBottom = source.findViewById(R.id.separator_bottom);
        target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
        target.carrierLogo = Utils.findRequiredViewAsType(source, R.id.carrier_logo, "field 'carrierLogo'", ImageView.class);
        // Kept in view2131427553 for the same reason as the info icon view.
        view = Utils.findRequiredView(source, R.id.carrier_link, "field 'carrierLink' and method 'onCarrierLinkClicked'");
        target.carrierLink = Utils.castView(view, R.id.carrier_link, "field 'carrierLink'", TextView.class);
        view2131427553 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCarrierLinkClicked();
            }
        });
    }

    /**
     * Clearing the target first makes a second call fail with IllegalStateException instead of
     * running twice.
     */
    @Override
    public void unbind() {
        ShipmentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.statusIndicatorView = null;
        target.historyView = null;
        target.statusTextView = null;
        target.estimatedDeliveryDateTextView = null;
        target.infoImageView = null;
        target.description = null;
        target.separatorBottom = null;
        target.separator = null;
        target.carrierLogo = null;
        target.carrierLink = null;

        // Removing the listeners stops the views from holding the target through the anonymous
        // click handlers.
        view2131428039.setOnClickListener(null);
        view2131428039 = null;
        view2131427553.setOnClickListener(null);
        view2131427553 = null;
    }
}
