/*
 * A parser context that carries the base URI of a response, so hrefs parsed from it can be made
 * absolute.
 */
package com.meltarix.davsync.davclient.xml;

import java.net.URI;

import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * The {@link ParserContext} of a WebDAV response, it knows the URI the response came from, so that the hrefs in the
 * response can be resolved to absolute URIs.
 */
public final class DavParserContext extends ParserContext
{
    private final URI baseUri;


    public DavParserContext(URI baseUri)
    {
        this.baseUri = baseUri;
    }


    /**
     * @return the given URI, resolved against the URI of the response.
     */
    public URI resolve(URI uri)
    {
        // With a null base the URI comes back unchanged. Otherwise java.net.URI rules apply: a
        // relative href such as card.vcf resolves against the base's directory, and an absolute
        // URI stays as it is.
        return baseUri == null ? uri : baseUri.resolve(uri);
    }
}
