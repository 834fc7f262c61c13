/*
 * A one-method callback, where position identifies the removed contact by its index.
 */
package com.meltarix.portal.mobilemessenger.library.ui.fragments;

/**
 * Told when the user removes a contact from the trusted ones.
 */
public interface TrustedUserActionsCallback {

    void onRemoveTrustedUser(int position);
}
