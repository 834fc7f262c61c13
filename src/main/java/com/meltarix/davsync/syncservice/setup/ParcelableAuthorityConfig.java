/*
 * Holds an authority's sync configuration in plain fields and carries it across processes in a
 * Parcel: writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that
 * same order to build an equal instance. Booleans travel as ints and the URI as its string.
 */
package com.meltarix.davsync.syncservice.setup;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.Arrays;

/**
 * An {@link AuthorityConfig} that can be handed over by the {@link com.meltarix.davsync.syncservice.AuthorityConfigService}.
 */
public final class ParcelableAuthorityConfig implements AuthorityConfig, Parcelable
{
    private final String authority;
    private final boolean syncable;
    private final boolean supportsOAuth2;
    private final URI uri;
    private final String scope;
    private final String[] permissions;


    public ParcelableAuthorityConfig(String authority, boolean syncable, boolean supportsOAuth2, URI uri, String scope, String... permissions)
    {
        this.authority = authority;
        this.syncable = syncable;
        this.supportsOAuth2 = supportsOAuth2;
        this.uri = uri;
        this.scope = scope;
        this.permissions = permissions;
    }


    @Override
    public String authority()
    {
        return authority;
    }


    @Override
    public boolean syncable()
    {
        return syncable;
    }


    @Override
    public boolean supportsOAuth2()
    {
        return supportsOAuth2;
    }


    @Override
    public URI uri()
    {
        return uri;
    }


    @Override
    public String scope()
    {
        return scope;
    }


    @Override
    public Iterable<String> permissions()
    {
        // Returns a fixed-size list backed by the stored array.
        return Arrays.asList(permissions);
    }


    @Override
    public int describeContents()
    {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(authority);
        // Each boolean becomes 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(syncable ? 1 : 0);
        dest.writeInt(supportsOAuth2 ? 1 : 0);
        // A null URI is written as a null string and comes back as null.
        dest.writeString(uri == null ? null : uri.toString());
        dest.writeString(scope);
        // writeStringArray and createStringArray keep a null array as null.
        dest.writeStringArray(permissions);
    }


    /**
     * Parcelable requires this public static CREATOR field; the reads below must match the writes
     * in writeToParcel in both order and count.
     */
    public static final Creator<ParcelableAuthorityConfig> CREATOR = new Creator<ParcelableAuthorityConfig>()
    {
        @Override
        public ParcelableAuthorityConfig createFromParcel(Parcel source)
        {
            String authority = source.readString();
            boolean syncable = source.readInt() != 0;
            boolean supportsOAuth2 = source.readInt() != 0;
            String uri = source.readString();
            String scope = source.readString();
            return new ParcelableAuthorityConfig(authority, syncable, supportsOAuth2, uri == null ? null : URI.create(uri), scope,
                    source.createStringArray());
        }


        @Override
        public ParcelableAuthorityConfig[] newArray(int size)
        {
            return new ParcelableAuthorityConfig[size];
        }
    };
}
