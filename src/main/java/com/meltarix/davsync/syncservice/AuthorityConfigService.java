/*
 * Defines a Binder call that returns an authority's configuration across processes. Stub is the
 * receiving side: onTransact checks the interface token, reads the authority string and an
 * optional account from the Parcel, calls the abstract authorityConfig and writes the result back.
 * Proxy is the calling side; it writes the arguments in the same order, then reads the reply. Both
 * sides mark nullable Parcelables with an int flag, 1 followed by the object or 0 for null, so the
 * read and write order must stay identical.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;

/**
 * Binder interface that provides the {@link ParcelableAuthorityConfig} for an authority.
 */
public interface AuthorityConfigService extends IInterface
{
    /**
     * Get the authority configuration.
     * 
     * @param authority
     *            The full-qualified authority identifier <i>example.domain.com.auth</i>.
     * @param account
     *            The account that will be synchronized with the given authority, may be null.
     * @return The configuration, or null.
     * @throws RemoteException
     */
    ParcelableAuthorityConfig authorityConfig(String authority, Account account) throws RemoteException;

    abstract class Stub extends Binder implements AuthorityConfigService
    {
        /**
         * The proxy writes this as the interface token and the stub checks it, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.meltarix.davsync.syncservice.AuthorityConfigService";

        static final int TRANSACTION_authorityConfig = 0x01;

        public Stub()
        {
            super();
            // Registers this object so that queryLocalInterface on its binder returns it directly
            // within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static AuthorityConfigService asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            // A local binder is used directly, while a binder from another process is wrapped in a
            // Proxy that marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AuthorityConfigService)
                return (AuthorityConfigService) iin;
            return new AuthorityConfigService.Stub.Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION :
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_authorityConfig :
                    // Throws a SecurityException if the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);

                    String authority = data.readString();
                    Account account;
                    if (data.readInt() != 0)
                    {
                        account = Account.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        account = null;
                    }

                    ParcelableAuthorityConfig authorityConfig = this.authorityConfig(authority, account);
                    // The exception header has to come before the result because the proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    if (authorityConfig != null)
                    {
                        reply.writeInt(1);
                        authorityConfig.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        @Override
        public IBinder asBinder()
        {
            return this;
        }


        private static class Proxy implements AuthorityConfigService
        {
            private IBinder remote;


            Proxy(IBinder remote)
            {
                this.remote = remote;
            }


            @Override
            public IBinder asBinder()
            {
                return remote;
            }


            @Override
            public ParcelableAuthorityConfig authorityConfig(String authority, Account account) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(authority);
                    if (account != null)
                    {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that returns once the stub has filled the
                    // reply.
                    remote.transact(TRANSACTION_authorityConfig, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? ParcelableAuthorityConfig.CREATOR.createFromParcel(_reply) : null;
                }
                finally
                {
                    // Both parcels go back to the pool even when transact or reading throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
