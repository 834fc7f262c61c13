/*
 * Describes one vCard resource on the server by its content, absolute URI and ETag.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import ezvcard.VCard;

import java.net.URI;

/**
 * A vCard resource of a CardDAV address book.
 */
public interface VCardResource
{
    VCard vCard();

    /**
     * @return The absolute URI of the resource.
     */
    URI uri();

    String etag();
}
