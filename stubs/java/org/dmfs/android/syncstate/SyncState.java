package org.dmfs.android.syncstate;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;

import java.io.IOException;

/**
 * Stand-in for the org.dmfs android-syncstate library, which no registry serves: the sync state of one account and
 * authority, a set of values keyed by their XML element descriptors. Own code, written from the callers in
 * com.meltarix.davsync; only the members they call.
 */
public interface SyncState
{
    /**
     * Reads the stored state; the descriptors of the stored values must be registered in the given context.
     */
    void load(XmlContext xmlContext) throws IOException;

    /**
     * Writes the current values back to the store.
     */
    void store() throws IOException;

    /**
     * Returns the value stored under the given descriptor, or {@code null}.
     */
    <T> T get(ElementDescriptor<T> descriptor);

    /**
     * Sets (or, with {@code null}, removes) the value of the given descriptor.
     */
    <T> void set(ElementDescriptor<T> descriptor, T value);
}
