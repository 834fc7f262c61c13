/*
 * Reads a vCard resource's content, location and ETag straight from the properties of one
 * multistatus response.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.Response;

import ezvcard.VCard;

import java.net.URI;

/**
 * The {@link VCardResource} of a multistatus {@link Response} with address data and ETag.
 */
public final class CardDavVCardResource implements VCardResource
{
    private final Response response;


    public CardDavVCardResource(Response response)
    {
        this.response = response;
    }


    @Override
    public VCard vCard()
    {
        // Read from the same property that the change set factory checks for null before it falls
        // back to fetching the resource.
        return response.propertyValue(DavProperties.ADDRESS_DATA);
    }


    @Override
    public URI uri()
    {
        return response.href();
    }


    @Override
    public String etag()
    {
        return response.propertyValue(DavProperties.GETETAG);
    }
}
