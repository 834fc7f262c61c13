/*
 * Picks a display name for a new account's owner, starting from the email address. The address is
 * replaced by the device owner's profile name from the contacts provider only when all of these
 * hold: READ_CONTACTS is granted, a profile row exists, and its name is neither null nor itself a
 * valid email address. Any exception while reading the profile is logged and leaves the email in
 * place. The constructor pulls context and preferences from the application component, which must
 * exist before an instance is made.
 */
package com.meltarix.portal.commands.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.validation.EmailAddressValidator;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Class for handling a name for the account owner.
 */
public class OwnerNameResolver {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    public OwnerNameResolver() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Resolves a name to describe the owner for the account.
     *
     * @param email email address to find associated name
     * @return name of account owner
     */
    public String getOwnerName(final String email) {
        String ownerName = email;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first profile row is used; an exception thrown while reading it is
                    // caught below and the email is kept.
                    final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // A name that validates as a bare email address counts as no real name, so the
                    // address already in ownerName stays.
                    if (!EmailAddressValidator.isValidAddressOnly(name)) {
                        Timber.i("Name from contacts: %s", name);
                        // a missing profile name keeps the email address
                        if (name != null) {
                            ownerName = name;
                        }
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "Could not get owner name, using default account name");
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        Timber.i("Final Owner Name: %s", ownerName);
        return ownerName;
    }
}
