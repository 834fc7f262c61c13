/*
 * Immutable holder of a single Uri, set in the constructor and returned unchanged by getUri.
 */
package com.meltarix.portal.event;

import android.net.Uri;

/**
 * A public key attachment was opened; the uri points at the key file.
 */
public class PublicKeyAttachmentEvent {

    private final Uri uri;

    public PublicKeyAttachmentEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
