/*
 * Passes each dispatched event through one serialized subject and lets subscribers see only the
 * events of the account last set.
 */
package com.meltarix.portal.trackandtrace;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

/**
 * Hands the outcomes of hide and restore requests, which run in background jobs, to the screen
 * that shows the account's orders.
 */
public class OrderHideRequestEventDispatcher {

    /**
     * Serialized because several background commands may dispatch at once; subscribers get only
     * the events sent after they subscribe.
     */
    private final Subject<OrderHideRequestEvent> events = PublishSubject.<OrderHideRequestEvent>create().toSerialized();
    private volatile long accountId = -1;

    @Inject
    public OrderHideRequestEventDispatcher() {
    }

    /**
     * Only the events of this account reach the subscribers.
     */
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public Observable<OrderHideRequestEvent> subscribe() {
        // The filter reads the current account at each event, so setAccountId also changes what
        // existing subscriptions receive; before any call, only account -1 matches.
        return events.filter(event -> event.getAccountId() == accountId);
    }

    public void dispatch(OrderHideRequestEvent event) {
        events.onNext(event);
    }
}
