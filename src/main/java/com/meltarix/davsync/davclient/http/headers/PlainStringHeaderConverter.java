/*
 * Converts header values between their wire text and a Java String. Reading trims surrounding
 * whitespace. Writing rejects null and otherwise passes the value through unchanged.
 */
package com.meltarix.davsync.davclient.http.headers;

import org.dmfs.httpessentials.typedentity.EntityConverter;

/**
 * Converter to read plain String header values.
 *
 */
public final class PlainStringHeaderConverter implements EntityConverter<String>
{

    @Override
    public String value(String valueString)
    {
        return valueString.trim();
    }


    @Override
    public String valueString(String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("header values must not be null.");
        }
        return value;
    }
}
