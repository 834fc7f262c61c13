/*
 * Maps each depth to the header string it sends, e.g. ONE to "1", and toString returns that
 * string.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * The value of the Depth header of a request.
 */
public enum Depth
{
    ZERO("0"), ONE("1");

    private final String value;


    Depth(String value)
    {
        this.value = value;
    }


    @Override
    public String toString()
    {
        return value;
    }
}
