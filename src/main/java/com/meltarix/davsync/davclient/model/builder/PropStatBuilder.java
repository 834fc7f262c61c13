/*
 * Builds propstat objects while the XML is pulled. get starts an empty holder, update stores each
 * prop or status child as it arrives, and finish rejects the element unless both were seen. The
 * mutable BasicPropStat is written only during these calls; after finish it is read only through
 * the PropStat interface.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.model.webdav.PropStat;
import com.meltarix.davsync.davclient.model.webdav.ValueProp;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;

/**
 * Builds a {@link PropStat} from its prop and status children.
 */
public final class PropStatBuilder extends AbstractObjectBuilder<PropStat>
{
    @Override
    public PropStat get(ElementDescriptor<PropStat> descriptor, PropStat recycle, ParserContext context)
    {
        // Always a fresh object, and recycle is ignored, so a result already handed on from an
        // earlier propstat is never overwritten.
        return new BasicPropStat();
    }


    @Override
    public <V> PropStat update(ElementDescriptor<PropStat> descriptor, PropStat object, ElementDescriptor<V> childDescriptor, V child,
            ParserContext context)
    {
        BasicPropStat propStat = (BasicPropStat) object;
        // Children of other types are ignored; a second prop or status replaces the first.
        if (child instanceof ValueProp)
        {
            propStat.prop = (ValueProp) child;
        }
        else if (child instanceof HttpStatus)
        {
            propStat.status = (HttpStatus) child;
        }
        return object;
    }


    @Override
    public PropStat finish(ElementDescriptor<PropStat> descriptor, PropStat object, ParserContext context) throws XmlObjectPullParserException
    {
        // Both parts are required, so Response lookups can call prop() and status() without null
        // checks.
        if (((BasicPropStat) object).status == null || ((BasicPropStat) object).prop == null)
        {
            throw new XmlObjectPullParserException("propstat without prop or status");
        }
        return object;
    }


    /**
     * Fields are set only by the enclosing builder, which is why they are private but not final.
     */
    private final static class BasicPropStat implements PropStat
    {
        private HttpStatus status;
        private ValueProp prop;


        @Override
        public HttpStatus status()
        {
            return status;
        }


        @Override
        public ValueProp prop()
        {
            return prop;
        }
    }
}
