/*
 * Bridges LiveData and Reactive Streams in both directions. toPublisher wraps a LiveData in a
 * Publisher. Each subscription observes the LiveData on the main thread and forwards a value only
 * while the subscriber has outstanding demand; otherwise it holds back just the newest value.
 * fromPublisher returns a SingleLiveData that subscribes to the publisher each time it gains an
 * active observer and cancels when it loses them, posting each item so that it is delivered once.
 * Any step that touches LiveData goes through executeOnMainThread.
 */
package com.meltarix.portal.android.lib.architecture;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Reactive Stream operators for {@code LiveData}, using {@link SingleLiveData} instead of
 * MutableLiveData.
 */
public final class SingleLiveDataReactiveStreams {


    /**
     * Creates a Publisher that wraps the given LiveData and supports subscribers consuming data
     * with custom backpressure.
     *
     * @param lifecycle lifecycle owner used to observe the live data.
     * @param source live data to be used as data source.
     * @param <T> The type of data held by the instance.
     * @return publisher that has the same data as the live data.
     */
    public static <T> Publisher<T> toPublisher(
            @NonNull LifecycleOwner lifecycle, @NonNull LiveData<T> source) {
        return new LiveDataPublisher<>(lifecycle, source);
    }


    /**
     * Creates a {@link SingleLiveData} which emits the items of the given Publisher.
     *
     * <p>Back pressure is not respected. This means that if the upstream Publisher does not follow the
     * Reactive Streams specification and send more data to the resulting SingleLiveData then it will be
     * buffered in an unbounded manner and can cause memory exhaustion.
     *
     * @param <T> the value type.
     * @param publisher Publisher that emits values to track
     * @return {@link SingleLiveData} instance whose values are tracked from {@code publisher}.
     */
    public static <T> SingleLiveData<T> fromPublisher(@NonNull Publisher<T> publisher) {
        return new PublisherSingleLiveData<>(publisher);
    }

    /**
     * Runs inline on the main thread, keeping the caller's ordering. From any other thread the
     * runnable is queued on the main Looper, so it runs later and after work posted before it.
     */
    private static void executeOnMainThread(final Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    private static void postToMainThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private SingleLiveDataReactiveStreams() {}

    private static class PublisherSingleLiveData<T> extends SingleLiveData<T> {
        /**
         * Holds the subscriber for the current active period. onInactive takes it out, and a
         * finishing subscriber clears it only while it is still the current one.
         */
        final AtomicReference<LiveDataSubscriber> mSubscriber;

        private final Publisher<T> mPublisher;

        PublisherSingleLiveData(Publisher<T> publisher) {
            mPublisher = publisher;
            mSubscriber = new AtomicReference<>();
        }

        @Override
        protected void onActive() {
            super.onActive();
            // Each activation creates a fresh subscriber and a new subscription to the publisher,
            // so a publisher that restarts per subscriber will restart whenever the LiveData
            // becomes active again.
            final LiveDataSubscriber subscriber = new LiveDataSubscriber();
            mSubscriber.set(subscriber);
            mPublisher.subscribe(subscriber);
        }

        @Override
        protected void onInactive() {
            super.onInactive();
            // getAndSet(null) lets only one caller cancel. If the publisher already completed or
            // failed, the field is null and nothing is cancelled.
            LiveDataSubscriber currentSubscriber = mSubscriber.getAndSet(null);
            if (currentSubscriber != null) {
                currentSubscriber.cancelSubscription();
            }
        }

        /**
         * The subscriber is itself the AtomicReference holding its Subscription, so storing and
         * cancelling it needs no extra field.
         */
        final class LiveDataSubscriber extends AtomicReference<Subscription>
                implements org.reactivestreams.Subscriber<T> {

            @Override
            public void onSubscribe(Subscription subscription) {
                // Only the first subscription is kept; a later one is cancelled so that a single
                // upstream feeds this LiveData.
                if (compareAndSet(null, subscription)) {
                    // Unbounded demand means items are accepted without backpressure. postValue
                    // keeps only the last value still pending for the main thread.
                    subscription.request(Long.MAX_VALUE);
                } else {
                    subscription.cancel();
                }
            }

            @Override
            public void onNext(T item) {
                // postValue is used because onNext may arrive on any thread; SingleLiveData's
                // override also raises the pending flag.
                postValue(item);
            }

            @Override
            public void onError(final Throwable ex) {
                // Clears only if this is still the current subscriber, so a newer one from a later
                // onActive is kept.
                mSubscriber.compareAndSet(this, null);
                executeOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Rethrown on the main thread, posted there if needed, so the
                                // failure surfaces as an uncaught exception on that thread rather
                                // than in the publisher's thread.
                                throw new RuntimeException(
                                        "LiveData does not handle errors."
                                                + " Errors from publishers should be handled upstream and propagated as state",
                                        ex);
                            }
                        });
            }

            @Override
            public void onComplete() {
                mSubscriber.compareAndSet(this, null);
            }

            /**
             * Does nothing when no subscription has arrived yet.
             */
            public void cancelSubscription() {
                Subscription subscription = get();
                if (subscription != null) {
                    subscription.cancel();
                }
            }
        }
    }

    private static final class LiveDataPublisher<T> implements Publisher<T> {
        final LifecycleOwner mLifecycle;
        final LiveData<T> mLiveData;

        LiveDataPublisher(LifecycleOwner lifecycleOwner, LiveData<T> liveData) {
            mLifecycle = lifecycleOwner;
            mLiveData = liveData;
        }

        @Override
        public void subscribe(Subscriber<? super T> subscriber) {
            // Observation starts in request rather than here, so a subscriber that never requests
            // never observes the LiveData.
            subscriber.onSubscribe(new LiveDataSubscription<>(subscriber, mLifecycle, mLiveData));
        }

        static final class LiveDataSubscription<T> implements Observer<T>, Subscription {
            final Subscriber<? super T> mSubscriber;
            final LifecycleOwner mLifecycle;
            final LiveData<T> mLiveData;

            /**
             * Volatile because request and cancel read it on the calling thread before switching
             * to the main thread. The other fields are only touched on the main thread.
             */
            volatile boolean mCanceled;
            boolean mObserving;
            /**
             * Outstanding demand. Long.MAX_VALUE means unbounded and is never decremented.
             */
            long mRequested;
            // latest value held back while there is no outstanding demand
            T mLatest;

            LiveDataSubscription(
                    Subscriber<? super T> subscriber,
                    LifecycleOwner lifecycle,
                    LiveData<T> liveData) {
                mSubscriber = subscriber;
                mLifecycle = lifecycle;
                mLiveData = liveData;
            }

            @Override
            public void onChanged(T value) {
                if (mCanceled) {
                    return;
                }
                // With demand, the value goes out at once and any held value is dropped, since it
                // is older than this one.
                if (mRequested > 0) {
                    mLatest = null;
                    mSubscriber.onNext(value);
                    if (mRequested != Long.MAX_VALUE) {
                        mRequested--;
                    }
                } else {
                    // Without demand only the newest value is kept; earlier undelivered values are
                    // overwritten.
                    mLatest = value;
                }
            }

            @Override
            public void request(final long n) {
                if (mCanceled) {
                    return;
                }
                executeOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mCanceled) {
                                    return;
                                }
                                // A non-positive request ends the subscription: it stops
                                // observing, drops the held value and reports an error.
                                if (n <= 0) {
                                    mCanceled = true;
                                    if (mObserving) {
                                        mLiveData.removeObserver(LiveDataSubscription.this);
                                        mObserving = false;
                                    }
                                    mLatest = null;
                                    mSubscriber.onError(
                                            new IllegalArgumentException("Non-positive request"));
                                    return;
                                }
                                // Saturating add. An overflowing sum wraps negative and falls
                                // below mRequested, so demand is capped instead: with mRequested
                                // at Long.MAX_VALUE - 1 and n = 5, the sum wraps and the result is
                                // Long.MAX_VALUE.
                                mRequested =
                                        mRequested + n >= mRequested ? mRequested + n : Long.MAX_VALUE;
                                if (!mObserving) {
                                    mObserving = true;
                                    // The first request starts observing. LiveData then calls
                                    // onChanged with its current value, if it has one, once the
                                    // owner is active.
                                    mLiveData.observe(mLifecycle, LiveDataSubscription.this);
                                } else if (mLatest != null) {
                                    // A later request flushes the held value. Demand is now
                                    // positive, so onChanged sends it.
                                    onChanged(mLatest);
                                    mLatest = null;
                                }
                            }
                        });
            }

            @Override
            public void cancel() {
                if (mCanceled) {
                    return;
                }
                // Set before switching threads so that calls arriving in the meantime see the
                // cancellation at once; the main-thread part then detaches the observer.
                mCanceled = true;

                executeOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mObserving) {
                                    mLiveData.removeObserver(LiveDataSubscription.this);
                                    mObserving = false;
                                }
                                mLatest = null;
                            }
                        });
            }
        }
    }
}
