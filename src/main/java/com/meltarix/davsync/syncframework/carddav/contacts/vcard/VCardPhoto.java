/*
 * Turns a vCard PHOTO property into image bytes for a contact. When the property holds a URL,
 * imageData() downloads the image through the CardDAV backend, crops it to a square and scales it
 * to fit within 720 by 720 at quality 90. Otherwise the inline bytes stored in the property are
 * returned.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Photo;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import timber.log.Timber;

public final class VCardPhoto implements Photo {
    private static final int MAX_PHOTO_SIZE = 720;
    private static final int PHOTO_QUALITY = 90;

    private final ezvcard.property.Photo photo;
    private final CardDavBackend backend;

    public VCardPhoto(CardDavBackend backend, ezvcard.property.Photo photo) {
        this.photo = photo;
        this.backend = backend;
    }

    @Override
    @NonNull
    public Id<Photo> id() {
        return TYPE.idOf(this);
    }

    @Override
    @Nullable
    public URI photoUri() {
        String url = photo.getUrl();
        return url == null ? null : URI.create(url);
    }

    @Override
    @Nullable
    public byte[] imageData() {
        URI photoUri = photoUri();
        if (photoUri != null) {
            try {
                // A network or protocol failure while downloading returns null, so the inline data
                // is not used in that case.
                PhotoEditor editor = new PhotoEditor(backend.photo(photoUri));
                return editor
                        .clipToSquare()
                        .fit(MAX_PHOTO_SIZE, MAX_PHOTO_SIZE)
                        .getCroppedPhotoData(PHOTO_QUALITY);
            } catch (ProtocolException | ProtocolError | IOException e) {
                return null;
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Could not load photo from %s", photoUri());
            }
        }

        // Reached when there is no URL, or after an IllegalArgumentException in the block above.
        return photo.getData();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other instanceof Entity && id().equals(((Entity<?>) other).id());
    }
}
