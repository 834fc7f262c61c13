package com.meltarix.davsync.davclient.model.webdav;

import java.net.URI;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;

/**
 * A response element of a multistatus: the resource(s) it is about, and either a status or the properties of the
 * resource with their status.
 */
public interface Response
{
    /**
     * @return The absolute URI of the resource.
     * @throws IllegalStateException
     *             if the response is about more than one resource.
     */
    URI href() throws IllegalStateException;

    /**
     * @return The absolute URIs of all resources of this response.
     */
    List<URI> hrefs() throws IllegalStateException;

    /**
     * @return The status of the response, or {@link HttpStatus#NONE} if the response holds properties instead.
     */
    HttpStatus status();

    /**
     * @return The status of the given property, or {@link HttpStatus#NONE} if the response doesn't mention it.
     */
    <T> HttpStatus propertyStatus(PropertyType<T> type) throws IllegalStateException;

    /**
     * @return The value of the given property, or {@code null} if the server returned none.
     */
    <T> T propertyValue(PropertyType<T> type) throws IllegalStateException;
}
