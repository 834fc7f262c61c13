/*
 * Source of a part's content; each call to getInputStream may fail with MessagingException.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.InputStream;

/**
 * The decoded content of a message part.
 */
public interface Body {

    InputStream getInputStream() throws MessagingException;
}
