package com.meltarix.davsync.davclient.model.webdav;

import java.util.Iterator;

/**
 * Reads the {@link Response}s of a multistatus one by one while it is received.
 */
public interface MultistatusReader extends Iterator<Response>
{
}
