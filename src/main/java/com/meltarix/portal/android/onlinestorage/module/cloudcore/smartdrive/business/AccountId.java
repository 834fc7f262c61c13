/*
 * Wraps one string, possibly null, as a value type: equality and hash follow the string, and
 * toString returns it unchanged. It can be built directly or taken from a content uri's first path
 * segment. It travels between components as a Parcelable that writes only that string.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies one cloud storage account (the host account's uuid). It is the first path segment of
 * every RestFS content provider uri, and it names the account's database.
 */
public class AccountId implements Parcelable {

    /**
     * Rebuilds an instance from the single string that writeToParcel writes, so the read must
     * mirror that write.
     */
    public static final Creator<AccountId> CREATOR = new Creator<AccountId>() {
        @Override
        public AccountId createFromParcel(Parcel in) {
            return new AccountId(in.readString());
        }

        @Override
        public AccountId[] newArray(int size) {
            return new AccountId[size];
        }
    };

    private final String value;

    public AccountId(String value) {
        this.value = value;
    }

    /**
     * Reads the account from a RestFS content provider uri: content://authority/accountId/...
     */
    public AccountId(Uri uri) {
        // A uri without path segments gives an id whose value is null instead of throwing an
        // exception.
        this(uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0));
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountId)) {
            return false;
        }
        AccountId other = (AccountId) o;
        // Two ids with null values are equal, which matches hashCode giving 0 for null.
        return value != null ? value.equals(other.value) : other.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns null when the value is null.
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
