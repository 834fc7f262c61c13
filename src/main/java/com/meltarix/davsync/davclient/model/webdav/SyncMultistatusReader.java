/*
 * Adds to the response reader the new sync token sent in a sync-collection answer; reading that
 * token can fail with I/O or protocol errors.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link MultistatusReader} of the answer to a sync-collection report, which also has a new sync token.
 */
public interface SyncMultistatusReader extends MultistatusReader
{
    String syncToken() throws IOException, ProtocolException;
}
