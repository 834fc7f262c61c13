/*
 * Turns each child element of a resourcetype property into a BasicResourceType named after that
 * element, so two elements with the same namespace and name compare equal.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * Builds a {@link ResourceType} from the name of the element, e.g. {@code <DAV:collection/>}.
 */
public final class ResourceTypeBuilder extends AbstractObjectBuilder<ResourceType>
{
    /**
     * Keeps no state, so one shared instance serves every parse.
     */
    public final static ResourceTypeBuilder INSTANCE = new ResourceTypeBuilder();


    @Override
    public ResourceType get(ElementDescriptor<ResourceType> descriptor, ResourceType recycle, ParserContext context)
    {
        // Only the element's qualified name counts; recycle is ignored and any content of the
        // element plays no part.
        return new BasicResourceType(descriptor.qualifiedName);
    }
}
