/*
 * Builds query-string parameters that describe track-and-trace views and clicks, and passes each
 * one to the Tracker under a fixed TrackerSection. For an order, it walks the shipments in list
 * order and builds four parallel comma-joined lists: carrier, display type, lowercase delivery
 * state and logo flag, so the n-th entry of each list belongs to the same shipment. Both
 * view-shown methods also increment the SmartInboxViewCounter after calling the tracker. The click
 * and detail methods only call the tracker.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackandtrace.TrackingState;
import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.api.model.TrackingStep;
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper;
import com.meltarix.portal.util.URLUtilWrapper;

import java.util.Locale;

import javax.inject.Inject;

public class TrackAndTraceTrackingHelper {

    private Tracker tracker;
    private URLUtilWrapper urlUtilWrapper;
    private final SmartInboxViewCounter smartInboxViewCounter;

    @Inject
    public TrackAndTraceTrackingHelper(Tracker tracker, URLUtilWrapper urlUtilWrapper,
            SmartInboxViewCounter smartInboxViewCounter) {
        this.tracker = tracker;
        this.urlUtilWrapper = urlUtilWrapper;
        this.smartInboxViewCounter = smartInboxViewCounter;
    }

    String getStateForTracking(TrackingStep step) {
        String trackingState = "";
        if (step != null) {
            TrackingState currentState = TrackingState.fromString(step.getTrackingState());
            if (currentState != TrackingState.UNKNOWN) {
                trackingState = currentState.toString();
            }
        }

        //make lowercase because in tracking we use lowercase for state
        return trackingState.toLowerCase(Locale.US);
    }

    public void trackShoppingViewWasShown(Order order, TnTSmartDisplayType tnTSmartDisplayType) {
        String shopNames = order.getShopName();
        StringBuilder shipperNames = new StringBuilder();
        StringBuilder isLogoVisibles = new StringBuilder();
        StringBuilder states = new StringBuilder();
        StringBuilder types = new StringBuilder();
        

        // A given display type applies to the whole order, and per-shipment types are then
        // skipped. For two shipments with CATEGORY_LINK passed in, smartdisplaytype is
        // "category_link". With null passed in, it could be "category_link_tracking,category".
        if (tnTSmartDisplayType != null) {
            types.append(tnTSmartDisplayType.getValue());
        }

        // The order is expected to have a shipment list. Zero shipments leaves every list empty
        // except the fixed display type.
        int shipmentsCount = order.getShipments().size();
        for (int position = 0; position < shipmentsCount; position++) {
            Shipment shipment = order.getShipments().get(position);
            ShipmentVisibilityHelper shipmentVisibilityHelper = new ShipmentVisibilityHelper(shipment, urlUtilWrapper);

            // The separator is empty for the first shipment and a comma for each later one, so
            // carriers A, B and C become "A,B,C" with no leading or trailing comma.
            String seperator = "";
            if (shipmentsCount > 1 && position != 0) {
                seperator = ",";
            }

            shipperNames.append(seperator).append(shipment.getCarrier());
            
            if(tnTSmartDisplayType == null) {
                types.append(seperator).append(getSmartDisplayType(shipmentVisibilityHelper));
            }
            
            states.append(seperator).append(getStateForTracking(shipment.getCurrentTrackingState()));

            // The logo flag is written as "1" or "0" per shipment, so two shipments where only the
            // second shows a logo give "0,1".
            isLogoVisibles.append(seperator).append(shipmentVisibilityHelper.isLogoVisible() ? "1" : "0");
        }

        // The argument order must match the placeholders. smartlogo falls back to "0" when the
        // logo list is empty, which only happens for an order with no shipments.
        String param = String.format(
                "smartshipper=%s&smartdisplaytype=%s&smartshop=%s&smartdeliverystate=%s&smartcategory=tnt&"
                        + "smartlogo=%s",
                shipperNames, types, shopNames, states, StringUtils.isEmpty(isLogoVisibles) ? "0" :
                        isLogoVisibles);
        tracker.callTracker(TrackerSection.SMART_SERVICE_SHOWN, param);
        smartInboxViewCounter.incrementTrackAndTraceSmartServiceShown();
    }

    /**
     * Variant used without an order. Shipper, shop and state stay blank, smartlogo is fixed at
     * "0", and smartdisplaytype is empty when the type is null. The view counter is still
     * incremented.
     */
    public void trackShoppingViewWasShown(TnTSmartDisplayType tnTSmartDisplayType) {

        StringBuilder types = new StringBuilder();

        if (tnTSmartDisplayType != null) {
            types.append(tnTSmartDisplayType.getValue());
        }

        String param = String.format(
                "smartshipper=&smartdisplaytype=%s&smartshop=&smartdeliverystate=&smartcategory=tnt&"
                        + "smartlogo=0",
                types);
        tracker.callTracker(TrackerSection.SMART_SERVICE_SHOWN, param);
        smartInboxViewCounter.incrementTrackAndTraceSmartServiceShown();
    }

    /**
     * The checks run in priority order. A generally visible shipment reports
     * category_link_tracking even if its header link is also visible. Only when neither flag holds
     * does it fall back to category.
     */
    private String getSmartDisplayType(ShipmentVisibilityHelper shipmentVisibilityHelper) {
        if(shipmentVisibilityHelper.isGenerallyVisible()){
            return TnTSmartDisplayType.CATEGORY_LINK_TRACKING.getValue(); 
        }
        else if(shipmentVisibilityHelper.isLinkInHeaderVisible()) {
            return TnTSmartDisplayType.CATEGORY_LINK.getValue();
        }
        return TnTSmartDisplayType.CATEGORY.getValue();
    }

    public void trackShoppingViewDetailWasShown(Shipment shipment, String shopName) {
        String param = String.format("smartshipper=%s&smartshop=%s", shipment.getCarrier(), shopName);
        tracker.callTracker(TrackerSection.TNT_SMART_SERVICE_SHIPPER_DETAILS_SHOWN, param);
    }

    public void trackCategoryClick() {
        tracker.callTracker(TrackerSection.SMART_SERVICE_CATEGORY_CLICK, "smartcategory=tnt");
    }

    /**
     * A null carrier is replaced with an empty string so that String.format does not write the
     * text "null" into the shipper field. The message timestamp is forwarded unchanged to the
     * enhanced tracker call.
     */
    public void trackCarrierLinkClicked(String carrierName, String shopName, long messageTimestamp) {
        carrierName = carrierName == null ? "" : carrierName;
        String param = String.format("smartsource=mail&smartshipper=%s&smartcategory=tnt&smartshop=%s",
                carrierName, shopName);
        tracker.callEnhancedTracker("mail_view", messageTimestamp,
                TrackerSection.SMART_SERVICE_LINK_CLICK, param);
    }

    /**
     * Each constant's value is the literal text sent as smartdisplaytype.
     */
    public enum TnTSmartDisplayType {
        CATEGORY_LINK_TRACKING("category_link_tracking"),
        CATEGORY_LINK("category_link"),
        CATEGORY("category");
        
        private String value;
        
        TnTSmartDisplayType(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }
}
