/*
 * Holds the Context it is given and no other state or queries.
 */
package com.meltarix.portal.android.database.dao;

import android.content.Context;

/**
 * Data access object for the account rows, handed to the modules that build on the database.
 */
public class AccountDao {

    private final Context context;

    public AccountDao(Context context) {
        this.context = context;
    }
}
