/*
 * Has a single level, ONE, and toString sends it as "1".
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * The sync-level of a sync-collection report; {@link #toString()} is the value that is sent.
 */
public enum SyncLevel
{
    ONE;


    @Override
    public String toString()
    {
        return "1";
    }
}
