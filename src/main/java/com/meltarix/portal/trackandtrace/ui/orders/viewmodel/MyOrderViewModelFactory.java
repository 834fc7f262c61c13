/*
 * Builds the view model of the orders screen from the DAO, tracker and hide-request dispatcher it
 * is given, and adds a fresh job scheduler each time. ViewModelProvider calls create with the
 * requested class. Only classes that MyOrdersViewModel can be assigned to are served; every other
 * request fails.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDAO;
import com.meltarix.portal.tracking.Tracker;

public class MyOrderViewModelFactory implements ViewModelProvider.Factory {

    private final TrackAndTraceDAO trackAndTraceDAO;
    private final Tracker tracker;
    private final OrderHideRequestEventDispatcher orderHideRequestEventDispatcher;

    public MyOrderViewModelFactory(TrackAndTraceDAO trackAndTraceDAO, Tracker tracker,
            OrderHideRequestEventDispatcher orderHideRequestEventDispatcher) {
        this.trackAndTraceDAO = trackAndTraceDAO;
        this.tracker = tracker;
        this.orderHideRequestEventDispatcher = orderHideRequestEventDispatcher;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel.class itself
        // returns a MyOrdersViewModel. The unchecked cast holds because T is then a supertype of
        // it.
        if (modelClass.isAssignableFrom(MyOrdersViewModel.class)) {
            // Each created view model gets its own OrdersJobWrapper, while the other three
            // dependencies are shared by every model this factory makes.
            return (T) new MyOrdersViewModel(trackAndTraceDAO, new OrdersJobWrapper(), tracker, orderHideRequestEventDispatcher);
        }
        throw new IllegalArgumentException("Only MyOrdersViewModel can be created by this factory");
    }
}
