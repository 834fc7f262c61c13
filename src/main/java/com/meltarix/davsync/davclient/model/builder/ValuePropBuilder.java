/*
 * Collects the Property children of one parsed element and turns them into an ArrayValueProp. The
 * list lives in the parser context state: get creates it, each update adds to it, and finish wraps
 * it. The three calls must run in that order for the same element, because update and finish cast
 * the state set by get.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.model.webdav.ArrayValueProp;
import com.meltarix.davsync.davclient.model.webdav.Property;
import com.meltarix.davsync.davclient.model.webdav.ValueProp;

import java.util.ArrayList;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;

public final class ValuePropBuilder extends AbstractObjectBuilder<ValueProp>
{
    @Override
    public ValueProp get(ElementDescriptor<ValueProp> descriptor, ValueProp object, ParserContext parserContext)
            throws XmlObjectPullParserException
    {
        // The 32 is only a starting capacity, so more children still fit. get returns null; the
        // object is built only in finish, from the collected list.
        parserContext.setState(new ArrayList<Property>(32));
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> ValueProp update(ElementDescriptor<ValueProp> descriptor, ValueProp object,
            ElementDescriptor<V> childDescriptor, V child, ParserContext parserContext) throws XmlObjectPullParserException
    {
        // Children that are not a Property are ignored and not added to the list.
        if (child instanceof Property)
        {
            ArrayList<Property> state = (ArrayList<Property>) parserContext.getState();
            state.add((Property) child);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ValueProp finish(ElementDescriptor<ValueProp> descriptor, ValueProp object, ParserContext parserContext)
            throws XmlObjectPullParserException
    {
        ArrayList<Property> state = (ArrayList<Property>) parserContext.getState();
        // Zero Property children give an ArrayValueProp over an empty list.
        return new ArrayValueProp(state);
    }
}
