/*
 * Shows a compact summary of one shipment, including its description, status indicator, carrier
 * message, estimated delivery, carrier logo and link. Both constructors inflate the layout and
 * bind the child views, so the view works whether it is created in code or in XML. setShipment
 * uses ShipmentVisibilityHelper for a first visibility pass and then fills each part.
 * setEmptyShipment shows only a message. A carrier-link tap passes the shipment's link and
 * carrier, together with the shop name stored by setShipment, to the Callback set through
 * setCallback.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.trackandtrace.TrackingState;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.api.model.TrackingStep;
import com.meltarix.portal.trackandtrace.views.status.SmallStatusIndicatorView;
import com.meltarix.portal.util.URLUtilWrapper;

import de.melvovel.mobile.android.mail.R;

public class SmallSingleShipmentView extends FrameLayout {

    @BindView(R.id.small_single_shipment_view_statusindicator)
    SmallStatusIndicatorView statusIndicatorView;

    @BindView(R.id.small_single_shipment_view_current_status)
    TextView currentTrackingStatus;

    @BindView(R.id.estimated_delivery_date_text_view)
    IconAppCompatTextView estimatedDeliveryDateTextView;

    @BindView(R.id.small_single_shipment_order_desc)
    TextView shipmentDescription;

    @BindView(R.id.carrier_logo)
    ImageView carrierLogo;

    @BindView(R.id.carrier_link)
    TextView carrierLinkTextView;


    /**
     * Optional; a tap with no callback set is ignored.
     */
    private Callback callback;

    /**
     * Kept from setShipment for the click handler; null until setShipment is called, and taps are
     * ignored while it is null.
     */
    private Shipment shipment;
    private String shopName;

    public SmallSingleShipmentView(Context context) {
        super(context);
        init(context);
    }

    public SmallSingleShipmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.track_and_trace_small_single_shipment_view, this);
        // The view is both the binding target and the root searched for the child views.
        ButterKnife.bind(this, this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Hides the indicator, status text and link and shows the message in the description field;
     * the logo and estimated delivery views keep their current state.
     */
    public void setEmptyShipment(String message) {
        statusIndicatorView.setVisibility(GONE);
        shipmentDescription.setText(message);
        currentTrackingStatus.setVisibility(GONE);
        carrierLinkTextView.setVisibility(GONE);
    }

    /**
     * Visibilities from the helper are applied first. Inside the isGenerallyVisible branch, the
     * setters then override them: the indicator is forced visible, and the carrier message and
     * estimated date decide their own visibility.
     */
    public void setShipment(Shipment shipment, String shopName) {
        this.shipment = shipment;
        this.shopName = shopName;
        shipmentDescription.setText(shipment.getShipmentDescription());

        TrackingStep currentTrackingState = shipment.getCurrentTrackingState();

        TrackingState trackingState = TrackingState.fromString(currentTrackingState.getTrackingState());
        int stage = trackingState.getStage();
        int status = trackingState.getStatus();

        ShipmentVisibilityHelper visibilityHelper = new ShipmentVisibilityHelper(shipment, new URLUtilWrapper());

        statusIndicatorView.setVisibility(visibilityHelper.isStatusIndicatorVisible() ? VISIBLE : GONE);
        currentTrackingStatus.setVisibility(visibilityHelper.isTrackingStatusVisible() ? VISIBLE : GONE);
        estimatedDeliveryDateTextView.setVisibility(visibilityHelper.isEstimatedDeliveryDateVisible() ? VISIBLE : GONE);
        carrierLogo.setVisibility(visibilityHelper.isLogoVisible() ? VISIBLE : GONE);

        // Status, carrier message and delivery date are filled only when the helper reports the
        // shipment as generally visible.
        if (visibilityHelper.isGenerallyVisible()) {
            setStatusIndicatorView(stage, status);
            setCurrentTrackingStatus(trackingState, currentTrackingState);
            setEstimatedDeliveryDateText(shipment);
        }

        // Loading may still hide the logo if the image fails to load.
        if (visibilityHelper.isLogoVisible()) {
            loadCarrierLogo(shipment);
        } else {
            carrierLogo.setVisibility(View.GONE);
        }

        if (visibilityHelper.isLinkVisible() || visibilityHelper.isLinkInHeaderVisible()) {
            handleCarrierLink(shipment, status, stage);
        } else {
            carrierLinkTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets VISIBLE even when the helper hid the indicator earlier in setShipment.
     */
    private void setStatusIndicatorView(int stage, int status) {
        statusIndicatorView.setDeliveryStatus(stage, status);
        statusIndicatorView.setVisibility(VISIBLE);
    }

    /**
     * The message is shown only when it is non-empty and the state is not TrackingState.INITIAL;
     * otherwise it is hidden.
     */
    private void setCurrentTrackingStatus(TrackingState trackingState, TrackingStep currentTrackingState) {
        final String carrierMessage = currentTrackingState.getCarrierMessage();

        if (!StringUtils.isEmpty(carrierMessage) && !TrackingState.INITIAL.equals(trackingState)) {
            currentTrackingStatus.setVisibility(VISIBLE);
            currentTrackingStatus.setText(carrierMessage);
        } else {
            currentTrackingStatus.setVisibility(GONE);
        }
    }

    /**
     * The times are read only after a date is found. Missing either time falls back to the
     * date-only format, and with both present the full format gets the date, the start time and
     * the end time.
     */
    private void setEstimatedDeliveryDateText(Shipment shipment) {
        final String estimatedDeliveryDate = shipment.getEstimatedDeliveryDate();

        if (StringUtils.isEmpty(estimatedDeliveryDate)) {
            estimatedDeliveryDateTextView.setVisibility(GONE);
            return;
        }
        estimatedDeliveryDateTextView.setVisibility(VISIBLE);

        final String estimatedDeliveryTimeFrom = shipment.getEstimatedDeliveryTimeFrom();
        final String estimatedDeliveryTimeTo = shipment.getEstimatedDeliveryTimeTo();

        if (StringUtils.isEmpty(estimatedDeliveryTimeFrom) || StringUtils.isEmpty(estimatedDeliveryTimeTo)) {
            estimatedDeliveryDateTextView.setTextWithFirstWordBold(getContext().getString(R.string.track_and_trace_estimated_delivery_time, estimatedDeliveryDate));
        } else {
            estimatedDeliveryDateTextView.setTextWithFirstWordBold(getContext().getString(R.string.track_and_trace_estimated_delivery_time_full,
                    estimatedDeliveryDate, estimatedDeliveryTimeFrom, estimatedDeliveryTimeTo));
        }
    }

    /**
     * Unlike ShipmentView, this load uses Picasso's default caching. The logo is shown on success
     * and hidden on error.
     */
    private void loadCarrierLogo(Shipment shipment) {
         Picasso.get()
                .load(getContext().getString(R.string.track_and_trace_logo_url, shipment.getCarrier().toLowerCase()))
                .into(carrierLogo, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        carrierLogo.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        carrierLogo.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Status 1 with stage 2 or 3 selects the not-at-home title; any other pair gets the default
     * title. The link is stored as the tag.
     */
    private void handleCarrierLink(Shipment shipment, int status, int stage) {
        carrierLinkTextView.setTag(shipment.getCarrierLink());
        carrierLinkTextView.setVisibility(View.VISIBLE);

        if (status == 1 && isInDeliveryOrShipping(stage)) {
            carrierLinkTextView.setText(R.string.track_and_carrier_link_not_at_home_title);
        } else {
            carrierLinkTextView.setText(R.string.track_and_carrier_link_title);
        }
    }

    /**
     * Also passes the shop name recorded by setShipment, which may be null.
     */
    @OnClick(R.id.carrier_link)
    void onCarrierLinkClick() {
        if (callback != null && shipment != null) {
            callback.onCarrierLinkClick(shipment.getCarrierLink(), shipment.getCarrier(), shopName);
        }
    }

    /**
     * True only for stage 2 or 3.
     */
    private boolean isInDeliveryOrShipping(int stage) {
        return stage == 2 || stage == 3;
    }

    /**
     * Implemented by the host to receive carrier-link taps together with the shop name.
     */
    public interface Callback {
        void onCarrierLinkClick(String url, String carrierCode, String shopName);
    }
}
