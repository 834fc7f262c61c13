/*
 * Represents a contact photo data row in two ways: photoUri() returns the remote location kept in
 * the SYNC1 column, while imageData() loads the local image bytes through the
 * ContentProviderClient given at construction. Loading goes from the PHOTO_URI value to an asset
 * file opened read-only and then to a byte array. Every failure along that path ends in an empty
 * array rather than an exception.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Photo;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import timber.log.Timber;

public final class AndroidPhoto extends AbstractAndroidEntity<Photo> implements Photo {
    private final ContentProviderClient client;

    public AndroidPhoto(ContentValues values, ContentProviderClient client) {
        super(values, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        this.client = client;
    }

    @Override
    public URI photoUri() {
        final String field = values.getAsString(ContactsContract.Data.SYNC1);
        // An empty or missing SYNC1 value yields null instead of an empty URI.
        return TextUtils.isEmpty(field) ? null : URI.create(field);
    }

    @Override
    public byte[] imageData() {
        try {
            final String photoUri = values.getAsString(ContactsContract.Contacts.PHOTO_URI);
            if (TextUtils.isEmpty(photoUri)) {
                // Without a stored photo URI there is nothing to open, so an empty array signals
                // that there is no image.
                return new byte[0];
            }
            final Uri fullPhotoUri = Uri.parse(photoUri);
            final AssetFileDescriptor photoStream = client.openAssetFile(fullPhotoUri, "r");
            if (photoStream != null) {
                // Try-with-resources closes the input stream once all bytes have been read.
                try (InputStream photoStreamStream = photoStream.createInputStream()) {
                    return IOUtils.toByteArray(photoStreamStream);
                }
            } else {
                return new byte[0];
            }

        } catch (RemoteException | IOException e) {
            Timber.e(e, "Unable to load contact photo.");
            return new byte[0];
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Seems like we got an illegal url");
            return new byte[0];
        }
    }

    @Override
    public Id<Photo> id() {
        return TYPE.idOf(this);
    }
}
