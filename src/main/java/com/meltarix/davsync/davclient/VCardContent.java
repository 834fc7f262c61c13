/*
 * Turns a VCard into a request body: contentType always reports text/vcard with a UTF-8 charset,
 * and writeTo serialises the card with ez-vcard onto the given stream.
 */
package com.meltarix.davsync.davclient;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.IOException;
import java.io.OutputStream;

import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;

/**
 * A vCard as {@link StreamableContent}, written in the version of the card (3.0 if it has none).
 */
public final class VCardContent implements StreamableContent
{
    /**
     * Shared by every instance, because the media type never depends on the card.
     */
    private static final MediaType TEXT_VCARD = new StructuredMediaType("text", "vcard", "UTF-8");

    private final VCard vCard;


    public VCardContent(VCard vCard)
    {
        this.vCard = vCard;
    }


    @Override
    public MediaType contentType()
    {
        return TEXT_VCARD;
    }


    @Override
    public void writeTo(OutputStream outputStream) throws IOException
    {
        // Falls back to vCard 3.0 when the card has no version; prodId(false) leaves out the
        // PRODID property ez-vcard would otherwise add.
        Ezvcard.write(vCard).version(vCard.getVersion() == null ? VCardVersion.V3_0 : vCard.getVersion()).prodId(false).go(outputStream);
    }
}
