/*
 * Declares a contact photo, known either by a remote URI or by its raw image bytes.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import android.util.Base64;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * A photo of a contact: a remote location, or the image data.
 */
public interface Photo extends Entity<Photo>
{
    Type<Photo> TYPE = new Type<Photo>()
    {
        // With no URI, the bytes are Base64 encoded without line breaks into the id; with neither
        // a URI nor bytes, the id content is null.
        @Override
        public Id<Photo> idOf(Photo node)
        {
            // the remote location, where there is one, so that computing the id doesn't load the image
            return new ContentId<Photo>(this, null, node.photoUri() != null ? node.photoUri().toString() : node.imageData() == null ? null : Base64.encodeToString(node.imageData(), Base64.NO_WRAP));
        }


        @Override
        public String toString()
        {
            return "photo";
        }
    };

    URI photoUri();

    byte[] imageData();
}
