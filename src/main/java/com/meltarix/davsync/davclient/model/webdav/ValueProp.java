package com.meltarix.davsync.davclient.model.webdav;

/**
 * A prop element with property values.
 */
public interface ValueProp
{
    /**
     * @return The property of the given type, or {@code null} if there is none.
     */
    <T> Property<T> property(PropertyType<T> type);
}
