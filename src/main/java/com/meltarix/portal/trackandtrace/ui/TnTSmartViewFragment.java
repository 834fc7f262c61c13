/*
 * Shows the package-tracking section of one smart-inbox mail. newInstance packs the account id,
 * mail uuid, mail type and visibility flag into arguments. onCreate injects dependencies, gets the
 * view model, registers observers and unpacks the arguments. onCreateView then asks the view model
 * to load. Each orders emission rebuilds the shipment rows and animates the container height from
 * its old size to the new one. The expanded row index survives recreation through saved state, and
 * tracking pixels go out each time the mail turns visible.
 */
package com.meltarix.portal.trackandtrace.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.smartinbox.ui.HeaderState;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderView;
import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.views.ShipmentView;
import com.meltarix.portal.trackandtrace.views.ShipmentViewData;
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;
import com.meltarix.portal.util.URLUtilWrapper;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

/*
 * This fragment holds the tnt (track and trace) part of the smart inbox
 */
public class TnTSmartViewFragment extends Fragment implements
        ShipmentView.Callback,
        SmartInboxViewTrackingCallback {

    /**
     * Also reused as the intent extra key when opening MyOrdersActivity.
     */
    private static final String ACCOUNT_ID_KEY = "accountId";
    private static final String IS_MAIL_VISIBLE_KEY = "isMailVisible";
    private static final String STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION = "extendedShipmentViewPosition";
    private static final String TRINITY_MAIL_UUID_KEY = "trinityMailUuid";
    private static final String SMART_INBOX_TYPE = "smartInboxType";

    private final static HeaderState.Loading headerStateLoading = HeaderState.Loading.INSTANCE;
    private final static HeaderState.Empty headerStateEmpty = HeaderState.Empty.INSTANCE;

    /**
     * In milliseconds, passed to ValueAnimator.setDuration.
     */
    private static final int ANIM_COLLAPSING_DURATION = 250;

    @Inject
    Tracker tracker;

    @Inject
    TnTSmartViewFragmentViewModelFactory tnTSmartViewFragmentViewModelFactory;

    private long accountId;
    private boolean isMailVisible;
    private String trinityMailUuid;
    private SmartInboxMailType smartInboxMailType;

    /**
     * Child index of the row whose history view is open; -1 means none is open.
     */
    private int extendedShipmentViewPosition = -1;

    private SmartInboxHeaderView smartInboxHeaderView;
    private LinearLayout shipmentContainer;
    private TnTSmartViewFragmentViewModel viewModel;

    /**
     * Arguments survive fragment recreation, unlike constructor parameters, so all inputs go into
     * the Bundle.
     */
    public static TnTSmartViewFragment newInstance(long accountId, String trinityMailUuid, SmartInboxMailType smartInboxMailType, boolean isMailVisible) {
        Timber.v("SmartTracking newInstance of TnTSmartViewFragment - %s, %s", trinityMailUuid, isMailVisible);

        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID_KEY, accountId);
        args.putBoolean(IS_MAIL_VISIBLE_KEY, isMailVisible);
        args.putString(TRINITY_MAIL_UUID_KEY, trinityMailUuid);
        args.putSerializable(SMART_INBOX_TYPE, smartInboxMailType);
        TnTSmartViewFragment fragment = new TnTSmartViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_and_trace_smart_view_fragment, container, false);
        shipmentContainer = view.findViewById(R.id.shipment_container);
        smartInboxHeaderView = view.findViewById(R.id.smartInboxHeaderView);
        // Depends on onCreate having already created viewModel and read the arguments into these
        // fields. It runs again whenever the view is recreated.
        viewModel.loadData(accountId, trinityMailUuid, smartInboxMailType);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A header label tap records a tracking event and opens the order list for this account.
        smartInboxHeaderView.setOnLabelClickListener(label -> {
            viewModel.trackSmartCategoryClick();
            Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
            intent.putExtra(ACCOUNT_ID_KEY, accountId);
            startActivity(intent);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the next line, or tnTSmartViewFragmentViewModelFactory would
        // still be null.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        // Scoped to this fragment, so the same view model is returned after a configuration
        // change.
        viewModel = ViewModelProviders.of(this, tnTSmartViewFragmentViewModelFactory).get(TnTSmartViewFragmentViewModel.class);

        // Any emission, whatever its value, switches the header to Loading; a later orders
        // emission replaces that state.
        viewModel.getLoadingLiveDate().observe(this, isLoading -> {
            setHeaderStatus(headerStateLoading);
        });

        // Observing with the fragment's lifecycle delivers values only while it is started, which
        // is after onCreateView has set up the views that setOrders uses.
        viewModel.getOrdersLiveDate().observe(this, orders -> {
            setOrders(orders);
        });

        Bundle args = getArguments();
        if (args != null) {
            accountId = args.getLong(ACCOUNT_ID_KEY);
            isMailVisible = args.getBoolean(IS_MAIL_VISIBLE_KEY);
            trinityMailUuid = args.getString(TRINITY_MAIL_UUID_KEY);
            smartInboxMailType = (SmartInboxMailType) args.getSerializable(SMART_INBOX_TYPE);
        }
        if (savedInstanceState != null) {
            // Restores which row was expanded, so setOrders can reopen it.
            extendedShipmentViewPosition = savedInstanceState.getInt(STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION, -1);
            // On recreation the flag is forced false, so pixels are not sent here again;
            // pageSelected sends them once the page is shown.
            isMailVisible = false;
        }
        // First creation for a mail that is already on screen sends pixels at once.
        if (isMailVisible) {
            viewModel.sendTrackingPixels();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION, extendedShipmentViewPosition);
        outState.putBoolean(IS_MAIL_VISIBLE_KEY, isMailVisible);
    }

    /**
     * Only the first order is shown. The container height is taken before any change so it can be
     * animated from there. Example: 3 shipments with extendedShipmentViewPosition 1 give a
     * MultiShipment header for 3, rows 0 to 2 with row 2 flagged last, and row 1 opened on its
     * history.
     */
    private void setOrders(Orders orders) {
        int initialHeight = getShipmentContainerMeasuredHeight();
        if (orders.getOrders().isEmpty()) {
            setHeaderStatus(headerStateEmpty);
            // With no orders, all rows are dropped and the container animates down to height 0.
            shipmentContainer.removeAllViews();
            animateRootViewExpansion(initialHeight, 0);
            return;
        } else {
            // Old rows are cleared on every update. With an empty order list they are removed
            // and the container shrinks to zero height.
            shipmentContainer.removeAllViewsInLayout();
            Order order = orders.getOrders().get(0);
            int shipmentsCount = order.getShipments().size();
            switch (shipmentsCount) {
                // An order without shipments shows the empty header and adds no rows.
                case 0:
                    setHeaderStatus(headerStateEmpty);
                    break;
                case 1:
                    // With one shipment, the helper chooses between a carrier link in the header
                    // and a single row; the row opens expanded only if position 0 was saved.
                    Shipment shipment = order.getShipments().get(0);
                    ShipmentVisibilityHelper shipmentVisibilityHelper = new ShipmentVisibilityHelper(shipment, new URLUtilWrapper());
                    if(shipmentVisibilityHelper.isLinkInHeaderVisible()){
                        setHeaderStatus(new HeaderState.Link(view -> {
                            onCarrierLinkClicked(shipment.getCarrierLink(), shipment.getCarrier());
                        }, R.string.track_and_carrier_link_title));
                    }else{
                        setHeaderStatus(headerStateEmpty);
                        if(shipmentVisibilityHelper.isNewShipmentVisible()) {
                            addNewShipment(new ShipmentViewData(shipment, getString(R.string.track_and_trace_feature_title), true, false),
                                    extendedShipmentViewPosition == 0);
                        }
                    }
                    break;
                default:
                    // Two or more shipments: the header shows the count and every shipment gets
                    // its own row.
                    setHeaderStatus(new HeaderState.MultiShipment(shipmentsCount, R.string.tnt_multishipment_header_right_text));
                    for (int i = 0; i < shipmentsCount; i++) {
                        Shipment multiShipment = order.getShipments().get(i);
                        addNewShipment(new ShipmentViewData(multiShipment, getString(R.string.track_and_trace_feature_title), i == shipmentsCount - 1, true),
                                i == extendedShipmentViewPosition);
                    }
                    break;
            }
        }
        // Animates from the pre-update height to the height measured after the rows were added.
        animateRootViewExpansion(initialHeight, getShipmentContainerMeasuredHeight());
    }

    private void setHeaderStatus(HeaderState headerState) {
        Timber.d("HeaderState: %s", headerState);
        smartInboxHeaderView.setState(headerState);
    }

    private int getShipmentContainerMeasuredHeight(){
        // A zero height means the container has not been measured yet or has been collapsed. It is
        // then measured on the spot, using its layout param values as the measure specs.
        if (shipmentContainer.getMeasuredHeight() == 0) {
            shipmentContainer.measure(shipmentContainer.getLayoutParams().width, shipmentContainer.getLayoutParams().height);
            return shipmentContainer.getMeasuredHeight();
        }else{
            return shipmentContainer.getMeasuredHeight();
        }
    }

    private void animateRootViewExpansion(int initialHeight, int measuredHeight) {
        // Equal heights need no animation, so none is started.
        if (initialHeight != measuredHeight) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeight, measuredHeight);

            valueAnimator.addUpdateListener(animation -> {
                int height = (int) animation.getAnimatedValue();

                // Each frame pins an exact height. The last frame switches back to WRAP_CONTENT so
                // later content changes can resize the container, e.g. 0 to 300 px over 250 ms,
                // ending on wrap-content.
                if (height != measuredHeight) {
                    shipmentContainer.getLayoutParams().height = height;
                } else {
                    shipmentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                shipmentContainer.requestLayout();
            });
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setDuration(ANIM_COLLAPSING_DURATION);
            valueAnimator.start();
        }
    }

    private void addNewShipment(ShipmentViewData shipmentViewData, boolean useHistoryView) {
        // The fragment is passed as the row's callback, so expand, collapse and link taps come
        // back here.
        ShipmentView shipmentView = new ShipmentView(requireContext(), this, shipmentViewData);
        shipmentContainer.addView(shipmentView);
        // The row is added before its history view is opened.
        if (useHistoryView) {
            shipmentView.showHistoryView();
        }
    }

    @Override
    public boolean isRemoteRequestFinished() {
        // Answers the row's callback query from the view model.
        return viewModel.isRemoteRequestFinished();
    }

    @Override
    public void onShowHistoryViewPressed(ShipmentView shipmentView, ShipmentViewData shipmentViewData) {
        // Detail tracking needs a shipment. The enhanced tracker call below runs either way.
        if (shipmentViewData != null && shipmentViewData.getShipment() != null) {
            viewModel.trackShoppingViewDetailWasShown(shipmentViewData.getShipment());
        }
        tracker.callEnhancedTracker("mail_view", accountId, TrackerSection.TNT_EVENT_SMART_SERVICE_EXPAND_INFO);
        // Collapses every other row so only one stays expanded. The index counts all children, and
        // only ShipmentView rows are touched.
        for (int i = 0; i < shipmentContainer.getChildCount(); i++) {
            View view = shipmentContainer.getChildAt(i);
            if (view instanceof ShipmentView) {
                ShipmentView siv = (ShipmentView) view;
                if (siv != shipmentView) {
                    siv.hideHistoryView();
                } else {
                    // Saved in onSaveInstanceState; a later rebuild in setOrders reopens this row.
                    extendedShipmentViewPosition = i;
                }
            }
        }
    }

    @Override
    public void onHideHistoryViewPressed() {
        // Only tracks: extendedShipmentViewPosition is left as it was.
        tracker.callEnhancedTracker("mail_view", accountId, TrackerSection.TNT_EVENT_SMART_SERVICE_REDUCE_INFO);
    }

    @Override
    public void onCarrierLinkClicked(String carrierLink, String carrierName) {
        // Opens only links that URLUtil accepts and only while attached to an activity. The click
        // is tracked only when the browser is launched.
        if (URLUtil.isValidUrl(carrierLink) && getActivity() != null) {
            IntentHelper.openInBrowser(getActivity(), Uri.parse(carrierLink));
            viewModel.trackCarrierLinkClicked(carrierName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the view model's network listener when the fragment itself is destroyed, not just
        // its view.
        viewModel.stopTrackAndTraceNetworkListener();
    }

    @Override
    public void pageSelected() {
        // attention - sends the tracking pixel only when isMailVisible becomes true
        if (!isMailVisible) {
            Timber.v("SmartTracking mail visible - Mail %s", trinityMailUuid);
            isMailVisible = true;

            // Repeated selections without pageNotVisible in between send nothing more.
            viewModel.sendTrackingPixels();
        }
    }

    @Override
    public void pageNotVisible() {
        // Resetting the flag lets the next pageSelected send pixels again.
        isMailVisible = false;
    }
}
