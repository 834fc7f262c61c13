/*
 * Binds a service in its constructor and lets callers block until the binder arrives.
 * onServiceConnected converts the binder through the StubProxy and wakes any waiters, service()
 * waits on the same monitor up to a deadline, and disconnect() unbinds.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;

import java.util.concurrent.TimeoutException;

/**
 * A {@link FutureServiceConnection} to a service with a Binder interface. It binds the service right away.
 *
 * @param <T>
 *            The interface of the service.
 */
public final class FutureAidlServiceConnection<T extends IInterface> implements FutureServiceConnection<T>, ServiceConnection
{
    /**
     * Turns the binder of the service into its interface, e.g. by the asInterface method of its Stub.
     */
    public interface StubProxy<T>
    {
        T asInterface(IBinder service);
    }


    private final Context context;
    private final StubProxy<T> stubProxy;
    /**
     * False when bindService refused the intent; service() then fails at once and disconnect()
     * skips unbinding.
     */
    private final boolean bound;
    private T service;


    public FutureAidlServiceConnection(Context context, Intent intent, StubProxy<T> stubProxy)
    {
        this.context = context;
        this.stubProxy = stubProxy;
        this.bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }


    @Override
    public synchronized T service(long timeoutMillis) throws TimeoutException, InterruptedException
    {
        // The deadline uses elapsedRealtime, so changes to the wall clock neither shorten nor
        // stretch the wait.
        long end = SystemClock.elapsedRealtime() + timeoutMillis;
        while (service == null)
        {
            // Recomputed after each wake-up; e.g. a 5000 ms timeout that wakes after 2000 ms
            // without a service waits 3000 ms more.
            long wait = end - SystemClock.elapsedRealtime();
            if (!bound || wait <= 0)
            {
                throw new TimeoutException("No connection to the service.");
            }
            wait(wait);
        }
        return service;
    }


    @Override
    public void disconnect()
    {
        if (bound)
        {
            context.unbindService(this);
        }
    }


    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder)
    {
        service = stubProxy.asInterface(binder);
        notifyAll();
    }


    @Override
    public synchronized void onServiceDisconnected(ComponentName name)
    {
        // After a disconnect, callers of service() wait again until the service reconnects or the
        // timeout runs out.
        service = null;
    }
}
