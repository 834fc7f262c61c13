package com.meltarix.davsync.davclient.model.webdav;

/**
 * The multistatus element. It is never built as a whole: its responses are read one by one.
 */
public interface Multistatus
{
}
