/*
 * Copies one identities row from a Cursor into a value object. Everything is fixed after
 * construction except the display name, which setName can change.
 */
package com.meltarix.portal.model;

import android.database.Cursor;

/**
 * A sender identity of an account, read from a row of the identities table.
 */
public class Identity {

    private final long id;
    private final long accountId;
    private String name;
    private final String email;
    private final String signature;

    /**
     * The cursor must already be on a row. getColumnIndexOrThrow throws IllegalArgumentException
     * for a missing column, and the "address" column becomes the email.
     */
    public Identity(final Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        accountId = cursor.getLong(cursor.getColumnIndexOrThrow("account_id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        email = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
    }

    public long getId() {
        return id;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getSignature() {
        return signature;
    }
}
