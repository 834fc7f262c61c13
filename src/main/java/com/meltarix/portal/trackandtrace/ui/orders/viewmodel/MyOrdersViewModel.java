/*
 * Holds the state of the My Orders screen for one account. It loads orders from the DAO and hides
 * swiped orders from the shown list while a background job hides or restores them. It then reacts
 * to the result events the dispatcher emits. updateTrackAndTraceData caches the loaded list in
 * orders and publishes it without the ids in pendingHideOrders and pendingUnhideOrders.
 * updateOrdersLiveData applies that same filter again after a swipe or undo, and each result event
 * clears its order's pending mark and may reload. Undo actions pass through SwipeUndoHandler,
 * which calls back showUndoUi, and executeUndoables runs them.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDAO;
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.maillist.view.SwipeUndoHandler;
import com.meltarix.portal.util.URLUtilWrapper;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class MyOrdersViewModel extends ViewModel implements SwipeUndoHandler.SwipeUndoHandlerCallback {
    private final TrackAndTraceDAO trackAndTraceDAO;
    private final OrdersJobWrapper ordersJobWrapper;
    private SwipeUndoHandler swipeUndoHandler;
    private Tracker tracker;
    private final OrderHideRequestEventDispatcher orderHideEventDispatcher;

    /**
     * Last full list emitted by the DAO, before the pending filters are applied; each emission in
     * updateTrackAndTraceData replaces it, and updateOrdersLiveData re-filters it without querying
     * again.
     */
    private List<Order> orders = Collections.synchronizedList(new ArrayList<>());
    private MutableLiveData<List<Order>> ordersLiveData = new MutableLiveData<>();
    private MutableLiveData<List<SwipeUndoHandler.Undoable>> undoablesLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> showLoadingLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> showSnackBarLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Picks both the state loadOrders asks for and the direction of a swipe: true lists HIDDEN
     * orders and a swipe restores one, while false lists VISIBLE orders and a swipe hides one.
     */
    private boolean showHiddenOrders = false;
    /**
     * Created by the first loadOrders call only, so later calls reuse it and the dispatcher keeps
     * the account id it was first given.
     */
    private Disposable eventsDiposable;

    /**
     * Ids that were swiped but whose result event has not arrived yet; they are filtered out of
     * the shown list so the row disappears at once, and the mark is dropped by the event or by
     * undo.
     */
    private Set<String> pendingHideOrders = new HashSet<>();
    private Set<String> pendingUnhideOrders = new HashSet<>();

    // Last known device rotation and whether the PCL display count may be increased again
    private int deviceRotation = 0;
    /**
     * Becomes true again only when a reported rotation equals the previous one, and
     * setPclDisplayCountHandled clears it.
     */
    private boolean shouldIncreaseCountIfPclPresent = true;


    public MutableLiveData<List<Order>> getOrdersLiveData() {
        return ordersLiveData;
    }

    public MutableLiveData<List<SwipeUndoHandler.Undoable>> getUndoablesLiveData() {
        return undoablesLiveData;
    }

    public MutableLiveData<Boolean> getShowLoadingLiveData() {
        return showLoadingLiveData;
    }

    public MutableLiveData<Integer> getShowSnackBarLiveData() {
        return showSnackBarLiveData;
    }

    public MyOrdersViewModel(TrackAndTraceDAO trackAndTraceDAO, OrdersJobWrapper ordersJobWrapper, Tracker tracker, OrderHideRequestEventDispatcher orderHideEventDispatcher) {
        this.trackAndTraceDAO = trackAndTraceDAO;
        this.ordersJobWrapper = ordersJobWrapper;
        this.swipeUndoHandler = new SwipeUndoHandler(this);
        this.tracker = tracker;
        this.orderHideEventDispatcher = orderHideEventDispatcher;
    }

    /**
     * Shows the loading state and requests orders in the state chosen by showHiddenOrders; it also
     * subscribes to result events on the first call only.
     */
    public void loadOrders(long accountId) {
        showLoadingLiveData.setValue(true);
        updateTrackAndTraceData(accountId, showHiddenOrders ? OrderState.HIDDEN : OrderState.VISIBLE);

        if (eventsDiposable == null) {
            orderHideEventDispatcher.setAccountId(accountId);

            eventsDiposable = orderHideEventDispatcher.subscribe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        // Both marks are cleared before any reload, so a reload shows the order
                        // again if it is still in the requested state.
                        pendingHideOrders.remove(event.getOrderId());
                        pendingUnhideOrders.remove(event.getOrderId());
                        if (event.isSuccess()) {
                            if (event.getNewOrderState() == OrderState.RESTORED) {
                                showSnackBarLiveData.postValue(R.string.my_orders_order_restored);
                            }

                            // Example: while visible orders are shown, an event with state HIDDEN
                            // matches the second clause and reloads, but an event with state
                            // RESTORED matches neither clause and only shows the snackbar.
                            if ((showHiddenOrders && event.getNewOrderState() == OrderState.RESTORED) ||
                                    (!showHiddenOrders && event.getNewOrderState() != OrderState.RESTORED)) {
                                // The order left the currently shown list, so reload it
                                loadOrders(accountId);
                            }
                        } else {
                            // On failure the list is reloaded no matter the state, so the order
                            // whose mark was just cleared comes back; then the event's own error
                            // text is shown.
                            loadOrders(accountId);
                            showSnackBarLiveData.postValue(event.getErrorStringRes());
                        }
                    });
        }
    }

    @SuppressWarnings("unused")
    public void onSwipedOrder(String orderId, long accountId) {
        if (showHiddenOrders) {
            unHideSwipedOrder(orderId, accountId);
        } else {
            hideSwipedOrder(orderId, accountId);
        }
    }

    /**
     * Marks the order, refreshes the list, registers an undo and then schedules the hide job.
     */
    private void hideSwipedOrder(String orderId, long accountId) {
        pendingHideOrders.add(orderId);
        updateOrdersLiveData();

        // Undo clears the pending mark, cancels the scheduled job for the account and schedules
        // it again for the orders still pending.
        swipeUndoHandler.addUndoable(() -> {
            pendingHideOrders.remove(orderId);
            updateOrdersLiveData();
            ordersJobWrapper.cancelHidePendingOrdersJob(accountId);
            if (!pendingHideOrders.isEmpty()) {
                ordersJobWrapper.scheduleHidePendingOrdersJob(accountId, pendingHideOrders.toArray(new String[0]));
            }
        });

        // The job gets every pending id, not only this one: swiping A and then B passes [A] and
        // then [A, B].
        ordersJobWrapper.scheduleHidePendingOrdersJob(accountId, pendingHideOrders.toArray(new String[0]));

        tracker.callTracker(TrackerSection.TNT_EVENT_MY_ORDERS_ORDER_DELETED_CLICK);
    }

    /**
     * Unlike hiding, no undo is registered here; the account's restore job is cancelled and
     * scheduled again with all pending restore ids.
     */
    private void unHideSwipedOrder(String orderId, long accountId) {
        pendingUnhideOrders.add(orderId);
        updateOrdersLiveData();

        ordersJobWrapper.cancelUnHidePendingOrdersJob(accountId);
        ordersJobWrapper.scheduleUnHidePendingOrdersJob(accountId, pendingUnhideOrders.toArray(new String[0]));

        tracker.callTracker(TrackerSection.TNT_EVENT_MY_ORDERS_ORDER_SHOW_AGAIN_CLICK);
    }

    /**
     * Filters the cached orders on the computation scheduler and posts the result, which lets a
     * swipe or undo update the list without a DAO call.
     */
    private void updateOrdersLiveData() {
        disposables.add(
                Observable.fromIterable(orders)
                        .observeOn(Schedulers.computation())
                        .filter(order -> !pendingHideOrders.contains(order.getOrderId()))
                        .filter(order -> !pendingUnhideOrders.contains(order.getOrderId()))
                        .toList().subscribe(orders -> ordersLiveData.postValue(orders))
        );
    }

    /**
     * Each DAO emission is filtered and set on the main thread; an error shows the load-error
     * snackbar, and both an error and completion end the loading state.
     */
    private void updateTrackAndTraceData(long accountId, OrderState state) {
        disposables.add(
                trackAndTraceDAO.getOrders(accountId, state)
                        .observeOn(Schedulers.computation())
                        .doOnNext(orders -> this.orders = orders)
                        .flatMap(orders -> Observable.fromIterable(orders)
                                .filter(o -> !pendingHideOrders.contains(o.getOrderId()))
                                .filter(o -> !pendingUnhideOrders.contains(o.getOrderId()))
                                .toList()
                                .toObservable()
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> showLoadingLiveData.setValue(false))
                        .subscribe(orders -> ordersLiveData.setValue(orders), e -> {
                            Timber.w(e, "Error updating track and trace data.");
                            showSnackBarLiveData.setValue(R.string.my_orders_error_loading_order);
                            showLoadingLiveData.setValue(false);
                        }));

    }

    @Override
    protected void onCleared() {
        // Stops pending loads, list refreshes and logo lookups so that none post to the LiveData
        // after the screen is gone.
        disposables.dispose();

        if (eventsDiposable != null && !eventsDiposable.isDisposed()) {
            eventsDiposable.dispose();
        }
    }

    /**
     * Example: going from 0 to 0 sets the flag to true, while going from 0 to 90 keeps the flag as
     * it was and stores 90.
     */
    public void updateDeviceRotation(int newDeviceRotation) {
        if (deviceRotation == newDeviceRotation) {
            shouldIncreaseCountIfPclPresent = true;
        }
        deviceRotation = newDeviceRotation;
    }

    public void setPclDisplayCountHandled() {
        shouldIncreaseCountIfPclPresent = false;
    }

    public boolean shouldIncreaseCountIfPclPresent() {
        return shouldIncreaseCountIfPclPresent;
    }


    @Override
    public boolean isUndoUiCurrentlyShown() {
        // The undo UI counts as shown while the list holds at least one entry; a null or empty
        // list means it is hidden.
        return undoablesLiveData.getValue() != null && !undoablesLiveData.getValue().isEmpty();
    }

    @Override
    public void showUndoUi(List<SwipeUndoHandler.Undoable> undoables) {
        undoablesLiveData.setValue(undoables);
    }


    /**
     * Tells the handler to discard its undos, then runs each undoable shown in the UI with one
     * tracking call each, and finally hides the undo UI.
     */
    public void executeUndoables() {
        swipeUndoHandler.discardUndos();
        List<SwipeUndoHandler.Undoable> undoables = undoablesLiveData.getValue();
        if (undoables != null) {
            for (SwipeUndoHandler.Undoable undoable : undoables) {
                undoable.undo();
                tracker.callTracker(TrackerSection.TNT_EVENT_MY_ORDERS_HIDE_UNDO_CLICK);
            }
        }

        undoablesLiveData.setValue(Collections.emptyList());
    }

    public void resetUndoableActions() {
        this.undoablesLiveData.setValue(Collections.emptyList());
    }


    /**
     * Looks up the order on the io scheduler and sends one view event for each shipment whose logo
     * is visible, with that shipment's carrier in the parameters.
     */
    public void trackShipmentLogoShownForOrder(String orderId) {
        disposables.add(trackAndTraceDAO.getOrderById(orderId)
                .subscribeOn(Schedulers.io())
                .subscribe(order -> {
                    for (Shipment shipment : order.getShipments()) {
                        ShipmentVisibilityHelper shipmentVisibilityHelper = new ShipmentVisibilityHelper(shipment, new URLUtilWrapper());
                        if (shipmentVisibilityHelper.isLogoVisible()) {
                            tracker.callTracker(
                                    TrackerSection.TNT_EVENT_MY_ORDERS_VIEW,
                                    String.format(
                                            "smartshipper=%s&smartcategory=tnt&smartlogo=1",
                                            shipment.getCarrier()
                                    )
                            );

                            Timber.v("Track shipment %s", shipment);
                        }
                    }
                }));
    }

    public void trackMyOrdersFilterState(long accountId, String type) {
        tracker.callEnhancedTracker(
                "my_orders_list_activity",
                accountId,
                TrackerSection.TNT_MY_ORDERS_SHOWN,
                "smartcategory=tnt&filter=" + type);
    }

    /**
     * A null carrier or shop becomes an empty string, because String.format would otherwise write
     * the text "null".
     */
    public void trackCarrierLinkClick(String carrier, String shop) {
        String trackingString = String.format(
                "smartsource=categoryview&smartshipper=%s&smartcategory=tnt&smartshop=%s",
                (carrier == null ? "" : carrier),
                (shop == null ? "" : shop));

        tracker.callEnhancedTracker("my_orders_list_activity",
                TrackerSection.SMART_SERVICE_LINK_CLICK, trackingString);
    }

    public boolean showHiddenOrders() {
        return showHiddenOrders;
    }

    public void setShowHiddenOrders(boolean showHiddenOrders) {
        this.showHiddenOrders = showHiddenOrders;
    }
}
