package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

/**
 * A part of a MIME message: the message itself, a multipart or a leaf with content.
 */
public interface Part {

    /**
     * @return the raw Content-Disposition header, or null
     */
    String getDisposition() throws MessagingException;

    /**
     * @return the content type without parameters, lower case, e.g. "text/html"
     */
    String getMimeType() throws MessagingException;

    Body getBody() throws MessagingException;
}
