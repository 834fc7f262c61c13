/*
 * Reads the device contacts for mail use. createNewContactBundle parses an address list with the
 * AddressWrapper and copies the first address and its name into insert-contact extras; getPhotoUri
 * asks the contacts provider, through the Context's ContentResolver, for the thumbnail of the
 * contact owning an address.
 */
package com.meltarix.portal.helper.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;

/**
 * The device's address book, as far as mails need it.
 */
public class Contacts {

    private final Context context;
    private final AddressWrapper addressWrapper;

    public Contacts(Context context, AddressWrapper addressWrapper, RxCommandExecutor rxCommandExecutor) {
        this.context = context;
        this.addressWrapper = addressWrapper;
    }

    /**
     * The extras of an "insert contact" intent for the first address of the list, with its name.
     */
    public Bundle createNewContactBundle(String addressList) {
        final Bundle bundle = new Bundle();
        final Address[] addresses = addressWrapper.parseUnencoded(addressList);
        // An empty parse leaves the bundle empty, so the intent opens with no prefilled fields;
        // later addresses in the list are ignored.
        if (addresses.length > 0) {
            bundle.putString(ContactsContract.Intents.Insert.EMAIL, addresses[0].getAddress());
            bundle.putString(ContactsContract.Intents.Insert.NAME, addresses[0].getPersonal());
        }
        return bundle;
    }

    /**
     * @return the photo of the contact with this mail address, or null if there is none.
     */
    public Uri getPhotoUri(String address) {
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Uri.encode keeps characters of the address such as '/' or '?' from being read as
            // parts of the lookup path; only the thumbnail column is asked for.
            cursor = contentResolver.query(
                    Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(address)),
                    new String[] {ContactsContract.Contacts.PHOTO_THUMBNAIL_URI}, null, null, null);
            // Only the first matching row counts; a missing cursor, no row or a contact without a
            // thumbnail all give null.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return Uri.parse(cursor.getString(0));
            }
            return null;
        } catch (SecurityException e) {
            // without the contacts permission there are no photos
            return null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }
}
