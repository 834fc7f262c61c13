/*
 * LiveData that hands each value to observers at most once. Every setValue or postValue raises a
 * shared pending flag, and each observer is wrapped so that it only runs if it is the first to
 * clear that flag.
 */
package com.meltarix.portal.android.lib.architecture;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends MutableLiveData<T> {
    /**
     * One flag is shared by all observers, so when several are registered only the first one
     * notified receives a value.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, t -> {
            // Atomically turns true into false. A re-delivery of the current value to a
            // re-attached or re-activated observer finds the flag false and is dropped.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }

    @Override
    public void postValue(T value) {
        // Raised at post time, before the main thread applies the value. Several posts made before
        // that run coalesce into the last value, which is then delivered once.
        mPending.set(true);
        super.postValue(value);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    public void call() {
        // Null still raises the flag, so observers get exactly one onChanged(null).
        setValue(null);
    }
}
