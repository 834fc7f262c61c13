package com.meltarix.portal.android.onlinestorage.search;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Converter of the EventBus messages to the RxJava Flowables
 */
public class EventBusToRxJavaConverter {

    @Inject
    public EventBusToRxJavaConverter() {
        // Do not remove, it is used by Dagger
    }

    /**
     * Converts each message posted to the EventBus to RxJava Flowable.
     * Attention: the produced flowables are not sticky,
     * i.e. will receive only the messages sent by EventBus.post()
     * after the flowable is created.
     *
     * @return Flowable
     */
    public <K> Flowable<K> observeEventBus(final Class<K> clazz) {
        return observeEventBus(clazz, false);
    }

    /**
     * Converts each message posted to the EventBus to RxJava Flowable.
     *
     * @param isSticky
     * true if you want to produce a sticky flowable
     * (i.e. which will receive also the messages,
     * sent by EventBus.post() before the flowable creation;
     * and which will receive all messages sent by EventBus.postSticky()).
     *
     * false otherwise.
     *
     * Attention:
     *
     * This works only for classes used as generic types ! For example,
     * EventBus.postSticky(ProgressEvent<long[]> progressEvent) will be not received
     *
     * @return Flowable
     */
    public <K> Flowable<K> observeEventBus(final Class<K> clazz, boolean isSticky) {
        // One EventBus registration is made per subscription, so each subscriber gets its own
        // observer.
        return Flowable.create(emitter -> {
            GreenDaoEventBusObserver observer;

            if (isSticky) {
                observer = new StickyEventBusObserver<>(clazz, emitter::onNext);
            } else {
                observer = new NotStickyEventBusObserver<>(clazz, emitter::onNext);
            }

            // Registering a sticky observer delivers the last sticky event of a matching type at
            // once.
            EventBus.getDefault().register(observer);

            Timber.d("Starting observing EventBus events of type: %s", clazz);

            // Effectively final copy so the cancel lambda can capture the observer.
            GreenDaoEventBusObserver registeredObserver = observer;
            // Unregisters on dispose or cancel, so the observer is not leaked in the default bus.
            emitter.setCancellable(
                    () -> {
                        EventBus.getDefault().unregister(registeredObserver);
                        Timber.d(
                                "Stopped observing EventBus events of type: %s",
                                clazz);
                    });
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Shared filter: an event is forwarded only when its runtime class is the requested type or a
     * subtype.
     */
    static class GreenDaoEventBusObserver<T> {
        private final Class<T> type;
        private final AsyncCallback<T> callback;

        GreenDaoEventBusObserver(Class<T> type, AsyncCallback<T> callback) {
            this.type = type;
            this.callback = callback;
        }

        void handleEvent(T event) {
            // Events of other types reach onEvent because of type erasure and are dropped here.
            if (type.isAssignableFrom(event.getClass())) {
                callback.onSuccess(event);
            }
        }
    }

    private interface AsyncCallback<T> {
        void onSuccess(T t);
    }

    public static class NotStickyEventBusObserver<T> extends GreenDaoEventBusObserver<T> {
        NotStickyEventBusObserver(Class<T> type, AsyncCallback<T> callback) {
            super(type, callback);
        }

        /**
         * After erasure the parameter is Object, so this subscribes to every posted event.
         */
        @Subscribe
        public void onEvent(T event) {
            handleEvent(event);
        }
    }

    public static class StickyEventBusObserver<T> extends GreenDaoEventBusObserver<T> {
        StickyEventBusObserver(Class<T> type, AsyncCallback<T> callback) {
            super(type, callback);
        }

        @Subscribe(sticky = true)
        public void onEvent(T event) {
            handleEvent(event);
        }
    }

}
