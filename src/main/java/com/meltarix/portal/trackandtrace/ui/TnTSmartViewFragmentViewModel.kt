/*
 * Loads the track-and-trace orders for one mail and publishes them to the view through
 * ordersLiveDate, while loadingLiveDate signals the initial load. loadData stores the account and
 * mail keys, then starts a local database read and a remote request. When the remote request fails
 * for lack of network, the ViewModel registers itself for network callbacks and re-runs the
 * request when the network returns, up to five times. Tracking pixels are gated:
 * sendTrackingPixels opens the gate, and trackShoppingView sends one display-type event for the
 * first order and closes it again. onCleared disposes every load subscription held in
 * compositeDisposable.
 */
package com.meltarix.portal.trackandtrace.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.commands.NoNetworkCommandException
import com.meltarix.portal.helper.ConnectivityBroadcastReceiver
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.api.model.Order
import com.meltarix.portal.trackandtrace.api.model.OrderState
import com.meltarix.portal.trackandtrace.api.model.Orders
import com.meltarix.portal.trackandtrace.api.model.Shipment
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType
import com.meltarix.portal.util.URLUtilWrapper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * ViewModel for the track and trace smart view.
 */
class TnTSmartViewFragmentViewModel(
    private val commandFactory: TrackAndTraceCommandFactory,
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private var trackingHelper: TrackAndTraceTrackingHelper
) : ViewModel(), ConnectivityBroadcastReceiver.NetworkStateChangedCallback  {
    /**
     * Holds both load subscriptions, so onCleared can cancel any that are still running.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Last orders shown, from either source; reshown when the remote request fails and read for
     * the shop name in tracking calls.
     */
    private var localOrders: Orders? = null
    /**
     * True from the start of a remote request until it succeeds, fails or the listener is stopped;
     * a retry is refused while it is true.
     */
    private var isCommandPending: Boolean = false
    /**
     * Only ever incremented, so with the limit of five a ViewModel instance performs at most five
     * network-triggered retries.
     */
    private var retryCount: Int = 0
    /**
     * One-shot gate: set by sendTrackingPixels and cleared after the next trackShoppingView run.
     */
    private var pixelSendingAllowed = false
    private var accountId: Long = 0
    /**
     * Set in loadData; the load and tracking paths read it, so they need loadData to have run
     * first.
     */
    private lateinit var trinityMailUuid: String
    private var smartInboxMailType: SmartInboxMailType? = null

    val ordersLiveDate = MutableLiveData<Orders>()
    val loadingLiveDate = MutableLiveData<Boolean>()

    fun isRemoteRequestFinished() = !isCommandPending

    /**
     * Returns the first order's shop name, or an empty string when there are no local orders or
     * their list is null.
     */
    private fun getOrderShopName(): String {
        localOrders?.apply {
            if (orders != null) {
                return localOrders!!.orders[0].shopName
            }
        }
        return ""
    }

    /**
     * Must be called before the other public methods, since the loads and the tracking calls read
     * the keys stored here.
     */
    fun loadData(accountId: Long, trinityMailUuid: String, smartInboxMailType: SmartInboxMailType) {
        this.accountId = accountId
        this.trinityMailUuid = trinityMailUuid
        this.smartInboxMailType = smartInboxMailType
        // The local load sets this to false once the local orders are shown.
        loadingLiveDate.value = true
        loadSmartViewContent()
    }

    /**
     * Both requests are subscribed at once on the io scheduler, so whichever result arrives last
     * is what ordersLiveDate and localOrders end up holding.
     */
    private fun loadSmartViewContent() {
        loadLocalTrackAndTraceData()
        updateTrackAndTraceData()
    }

    private fun loadLocalTrackAndTraceData() {
        val loadLocalMailData = commandFactory.getLoadFromLocalDbCommand(accountId, trinityMailUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ orders ->
                localOrders = orders
                Timber.v("Displaying local track and trace data")
                // Callbacks run on the main thread because of observeOn, which is why the loading
                // flag on the next line can be set with value directly.
                ordersLiveDate.postValue(orders)
                loadingLiveDate.value = false
            }, { throwable -> Timber.e(throwable, "local data couldn't be loaded") } )

        compositeDisposable.add(loadLocalMailData)
    }

    /**
     * Public so the fragment can also stop listening; it clears the pending flag that
     * retryTrackAndTraceCommand checks.
     */
    fun stopTrackAndTraceNetworkListener() {
        isCommandPending = false
        networkWatcherWrapper.unsubscribeToNetworkChanges()
    }

    private fun updateTrackAndTraceData() {
        // Set before subscribing, so a network-enabled callback that arrives while the request is
        // in flight cannot start a second request.
        isCommandPending = true
        val disposable = commandFactory.getRequestTrackAndTraceCommand(accountId, trinityMailUuid, OrderState.VISIBLE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orders ->
                Timber.v("Displaying updated track and trace data")
                // After a success, network changes no longer trigger retries.
                stopTrackAndTraceNetworkListener()
                handleTrackAndTraceRequestSuccess(orders)
            }, { throwable ->
                isCommandPending = false
                Timber.d("Request T&T command failed.")

                handleTrackAndTraceDataRequestException(throwable)
            }, {
                // The completion callback sends the shopping-view pixel for localOrders, which
                // holds the remote result if the success handler ran and the local data otherwise;
                // nothing is sent unless the gate is open.
                localOrders?.let {
                    Timber.v("SmartTracking Got order %s for mail %s, track it", it, trinityMailUuid)
                    trackShoppingView(it)
                }
            })
        compositeDisposable.add(disposable)
    }

    private fun handleTrackAndTraceRequestSuccess(orders: Orders) {
        ordersLiveDate.postValue(orders)
        localOrders = orders
    }

    private fun handleTrackAndTraceDataRequestException(throwable: Throwable) {
        // Only no-network failures register for network callbacks; other errors just reshow data.
        if (throwable is NoNetworkCommandException) {
            Timber.w(throwable, "Subscribed to network changes.")
            networkWatcherWrapper.subscribeToNetworkChanges(this)
        }
        // After any failure the view still receives a value: the cached orders, or an empty Orders
        // when nothing was loaded locally.
        if (localOrders != null) {
            Timber.w(throwable, "Error updating track and trace data: Local orders will be reshown")
            ordersLiveDate.postValue(localOrders)
        } else {
            Timber.w(throwable, "Error updating track and trace data: No orders (empty order) will be shown")
            ordersLiveDate.postValue(Orders())
        }
    }

    private fun retryTrackAndTraceCommand() {
        // Example: with retryCount at 4 a retry runs and the count becomes 5, so every later
        // network-enabled event is ignored.
        if (retryCount < 5 && !isCommandPending) {
            Timber.d("Request T&T command rescheduled with count = %s", retryCount)
            retryCount++
            updateTrackAndTraceData()
        }
    }

    /**
     * Called through the registration made in handleTrackAndTraceDataRequestException.
     */
    override fun onNetworkEnabled() {
        Timber.d("Network enabled.")
        retryTrackAndTraceCommand()
    }

    override fun onNetworkDisabled() {
        Timber.d("Network disabled.")
    }

    override fun onCleared() {
        super.onCleared()

        compositeDisposable.dispose()
    }

    fun trackSmartCategoryClick() {
        trackingHelper.trackCategoryClick()
    }

    fun trackCarrierLinkClicked(smartShipper: String) {
        trackingHelper.trackCarrierLinkClicked(
            smartShipper,
            getOrderShopName(),
            accountId
        )
    }

    fun trackShoppingViewDetailWasShown(shipment: Shipment) {
        trackingHelper.trackShoppingViewDetailWasShown(shipment, getOrderShopName())
    }

    /**
     * Tracks the shopping view as TnTSmartDisplayType.CATEGORY for an order without shipments.
     *
     * @param order order from T&T backend
     *
     * @see TrackAndTraceTrackingHelper
     */
    private fun trackSmartViewCategoryWasShown(order: Order) {
        trackingHelper.trackShoppingViewWasShown(
            order,
            TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY
        )
    }

    /**
     * For cases without order from T&T backend
     * @see TrackAndTraceTrackingHelper
     */
    private fun trackSmartViewCategoryWasShown() {
        trackingHelper.trackShoppingViewWasShown(TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY)
    }

    /**
     * Tracks the shopping view as TnTSmartDisplayType.CATEGORY_LINK for a single shipment
     * with a link in the header.
     *
     * @param order order from T&T backend
     *
     * @see TrackAndTraceTrackingHelper
     */
    private fun trackSmartViewWithLinkWasShown(order: Order) {
        trackingHelper.trackShoppingViewWasShown(
            order,
            TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY_LINK
        )
    }

    /**
     * Method for case with more than one parcel.
     *
     * @param order order from T&T backend
     * @see TrackAndTraceTrackingHelper
     */
    private fun trackMultiShipmentShoppingViewWasShown(order: Order) {
        trackingHelper.trackShoppingViewWasShown(order, null)
    }

    /**
     * Method for case with only one parcel.
     *
     * @param order order from T&T backend
     * @see TrackAndTraceTrackingHelper
     */
    private fun trackSingleShipmentShoppingViewWasShown(order: Order) {
        trackingHelper.trackShoppingViewWasShown(
            order,
            TrackAndTraceTrackingHelper.TnTSmartDisplayType.CATEGORY_LINK_TRACKING
        )
    }

    /**
     * Opens the gate and tracks at once if orders are already shown; if not, the pixel is sent
     * when the remote request completes.
     */
    fun sendTrackingPixels() {
        pixelSendingAllowed = true

        ordersLiveDate.value?.let { trackShoppingView(it) }
    }

    private fun trackShoppingView(orders: Orders) {
        Timber.v(
            "trackShoppingView %s, for mail %s - sending allowed = %s",
            orders,
            trinityMailUuid,
            pixelSendingAllowed
        )
        // Only the first order is examined. Empty list: CATEGORY with no order. Zero shipments:
        // CATEGORY. One shipment: CATEGORY_LINK if its header link is visible, else
        // CATEGORY_LINK_TRACKING if it is shown as a new shipment, else no event. Two or more
        // shipments, e.g. three: a null display type.
        if (pixelSendingAllowed) {
            // Track the pixel and send the data(if any)
            if (orders.orders.isEmpty()) {
                trackSmartViewCategoryWasShown()
            } else {
                val order = orders.orders[0]
                when (order.shipments.size) {
                    0 -> trackSmartViewCategoryWasShown(order)
                    1 -> {
                        val shipment = order.shipments.first()
                        val urlUtil = URLUtilWrapper()
                        val visibilityHelper = ShipmentVisibilityHelper(shipment, urlUtil)
                        if (visibilityHelper.isLinkInHeaderVisible) {
                            trackSmartViewWithLinkWasShown(order)
                        } else if (visibilityHelper.isNewShipmentVisible) {
                            trackSingleShipmentShoppingViewWasShown(order)
                        }
                    }
                    else -> trackMultiShipmentShoppingViewWasShown(order)
                }
            }
            // Cleared even when the single-shipment case sent nothing, so each sendTrackingPixels
            // call leads to at most one event.
            pixelSendingAllowed = false
        }
    }
}
