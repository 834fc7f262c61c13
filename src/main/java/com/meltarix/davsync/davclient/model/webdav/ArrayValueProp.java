/*
 * Keeps the properties in an array copied from the list at construction and finds one by a linear
 * scan that compares types with equals; the first match wins, and null means the type is absent.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.util.List;

/**
 * A {@link ValueProp} of a list of {@link Property}s.
 */
public final class ArrayValueProp implements ValueProp
{
    private final Property<?>[] properties;


    @SuppressWarnings("rawtypes")
    public ArrayValueProp(List<Property> properties)
    {
        // toArray makes a new array, so later changes to the list do not reach this object.
        this.properties = properties.toArray(new Property<?>[0]);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T> Property<T> property(PropertyType<T> type)
    {
        for (Property<?> property : properties)
        {
            if (property.type().equals(type))
            {
                return (Property<T>) property;
            }
        }
        return null;
    }
}
