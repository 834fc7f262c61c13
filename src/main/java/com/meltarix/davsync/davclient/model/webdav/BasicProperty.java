/*
 * Immutable pair of a property type and its value; nothing checks either for null, so a null value
 * is kept as given and later returned by value().
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * A {@link Property} of a given type and value.
 *
 * @param <T>
 *            The type of the value.
 */
public final class BasicProperty<T> implements Property<T>
{
    private final PropertyType<T> type;
    private final T value;


    public BasicProperty(PropertyType<T> type, T value)
    {
        this.type = type;
        this.value = value;
    }


    @Override
    public PropertyType<T> type()
    {
        return type;
    }


    @Override
    public T value()
    {
        return value;
    }
}
