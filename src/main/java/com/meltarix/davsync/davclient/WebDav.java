/*
 * Registers XML element descriptors with the xmlobjects library so that a pull parser can turn
 * WebDAV, CardDAV and CalDAV multistatus bodies into model objects, and so that sync-level can be
 * written out. Property elements get small builders that turn element text or child objects into a
 * BasicProperty tagged with the matching DavProperties key, while the response, propstat and prop
 * containers use builders from the model.builder package. Descriptors made with
 * registerWithParents name a parent descriptor, and Java forbids forward references in these
 * static initializers, so a parent must be declared above its children. All registrations run
 * during static initialization, so this class must be initialized before parsing relies on them.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.model.builder.PropStatBuilder;
import com.meltarix.davsync.davclient.model.builder.ResourceTypeBuilder;
import com.meltarix.davsync.davclient.model.builder.ResponseBuilder;
import com.meltarix.davsync.davclient.model.builder.ValuePropBuilder;
import com.meltarix.davsync.davclient.model.webdav.BasicProperty;
import com.meltarix.davsync.davclient.model.webdav.Multistatus;
import com.meltarix.davsync.davclient.model.webdav.PropStat;
import com.meltarix.davsync.davclient.model.webdav.Property;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.ValueProp;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.status.StatusLineHttpStatus;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;

public final class WebDav
{
    /**
     * Parses the element text with ez-vcard and keeps only the first card it yields; any further
     * cards in the same text are dropped.
     */
    public final static ElementDescriptor<Property<VCard>> ADDRESS_DATA = ElementDescriptor.register(
            DavProperties.ADDRESS_DATA.qualifiedName(), new AbstractObjectBuilder<Property<VCard>>()
            {
                @Override
                public Property<VCard> update(ElementDescriptor<Property<VCard>> descriptor, Property<VCard> current, String childText, ParserContext parserContext) throws XmlObjectPullParserException
                {
                    return new BasicProperty<VCard>(DavProperties.ADDRESS_DATA, Ezvcard.parse(childText).first());
                }
            });

	/**
	 * Each text callback builds a fresh property from that text alone and ignores the current
	 * value; DISPLAYNAME, GETCTAG and SYNC_TOKEN_PROPERTY follow the same pattern.
	 */
	public final static ElementDescriptor<Property<String>> GETETAG = ElementDescriptor.register(DavProperties.GETETAG.qualifiedName(),
		new AbstractObjectBuilder<Property<String>>() {

			@Override
			public Property<String> update(ElementDescriptor<Property<String>> descriptor, Property<String> current, String childText, ParserContext parserContext) throws XmlObjectPullParserException {
				return new BasicProperty<String>(DavProperties.GETETAG, childText);
			}

		});

	public final static ElementDescriptor<Property<String>> DISPLAYNAME = ElementDescriptor.register(DavProperties.DISPLAY_NAME.qualifiedName(),
			new AbstractObjectBuilder<Property<String>>() {

				@Override
				public Property<String> update(ElementDescriptor<Property<String>> descriptor, Property<String> current, String childText, ParserContext parserContext) throws XmlObjectPullParserException {
					return new BasicProperty<String>(DavProperties.DISPLAY_NAME, childText);
				}

			});

	/**
	 * The element text, for example "text/vcard; charset=utf-8", is wrapped as a StringMediaType
	 * without further checks.
	 */
	public final static ElementDescriptor<Property<MediaType>>	CONTENT_TYPE	= ElementDescriptor.register(DavProperties.CONTENT_TYPE.qualifiedName(),
			new AbstractObjectBuilder<Property<MediaType>>() {
				@Override
				public Property<MediaType> update(ElementDescriptor<Property<MediaType>> descriptor, Property<MediaType> current, String childText, ParserContext parserContext)
						throws XmlObjectPullParserException {
					return new BasicProperty<MediaType>(DavProperties.CONTENT_TYPE, new StringMediaType(childText));
				}

				@Override
				public Property<MediaType> finish(ElementDescriptor<Property<MediaType>> descriptor, Property<MediaType> instance, ParserContext parserContext)
						throws XmlObjectPullParserException {
					// A null instance here means no text produced a value, so an element without a
					// media type fails the whole parse instead of yielding a null property.
					if (instance == null)
					{
						throw new XmlObjectPullParserException("No media type received.");
					}
					return instance;
				}
			});

	public final static ElementDescriptor<Property<String>> GETCTAG = ElementDescriptor.register(DavProperties.GETCTAG.qualifiedName(),
            new AbstractObjectBuilder<Property<String>>() {

                @Override
                public Property<String> update(ElementDescriptor<Property<String>> descriptor, Property<String> current, String childText, ParserContext parserContext) throws XmlObjectPullParserException {
                    return new BasicProperty<String>(DavProperties.GETCTAG, childText);
                }

            });

	public final static ElementDescriptor<Property<String>> SYNC_TOKEN_PROPERTY = ElementDescriptor.register(DavProperties.SYNC_TOKEN.qualifiedName(),
            new AbstractObjectBuilder<Property<String>>() {

                @Override
                public Property<String> update(ElementDescriptor<Property<String>> descriptor, Property<String> current, String childText, ParserContext parserContext) throws XmlObjectPullParserException {
                    return new BasicProperty<String>(DavProperties.SYNC_TOKEN, childText);
                }

            });

	/**
	 * Every href becomes a URI object, which the principal and home-set builders below receive as
	 * a child value.
	 */
	public final static ElementDescriptor<URI> HREF = ElementDescriptor.register(QualifiedName.get("DAV:", "href"), UriObjectBuilder.INSTANCE);

	/**
	 * A multistatus body nests response, then propstat, then prop; these containers delegate to
	 * builders in model.builder.
	 */
	public final static ElementDescriptor<PropStat> PROPSTAT = ElementDescriptor.register(QualifiedName.get("DAV:", "propstat"), new PropStatBuilder());

	public final static ElementDescriptor<ValueProp> PROP = ElementDescriptor.register(QualifiedName.get("DAV:", "prop"), new ValuePropBuilder());

	/**
	 * Parses a status line such as "HTTP/1.1 404 Not Found" into an HttpStatus; as with
	 * CONTENT_TYPE, finish turns a missing status line into a parse error.
	 */
	public final static ElementDescriptor<HttpStatus> STATUS = ElementDescriptor.register(QualifiedName.get("DAV:", "status"), new AbstractObjectBuilder<HttpStatus>() {

		@Override
		public HttpStatus update(ElementDescriptor<HttpStatus> descriptor, HttpStatus current, String childText, ParserContext parserContext) throws XmlObjectPullParserException {
			return new StatusLineHttpStatus(childText);
		}

		@Override
		public HttpStatus finish(ElementDescriptor<HttpStatus> descriptor, HttpStatus instance, ParserContext parserContext) throws XmlObjectPullParserException {
			if (instance == null)
			{
				throw new XmlObjectPullParserException("No status line received.");
			}
			return instance;
		}
	});

	public final static ElementDescriptor<SyncLevel> SYNC_LEVEL = ElementDescriptor.register(QualifiedName.get("DAV:", "sync-level"), new AbstractObjectBuilder<SyncLevel>() {

		@Override
		public SyncLevel update(ElementDescriptor<SyncLevel> descriptor, SyncLevel current, String childText, ParserContext parserContext) throws XmlObjectPullParserException {
			throw new RuntimeException("parsing sync-level is not supported yet.");
		}

		// Serialization writes the level's toString() as the element's only text content.
		@Override
		public void writeChildren(ElementDescriptor<SyncLevel> descriptor, SyncLevel value, XmlObjectSerializer.IXmlChildWriter childWriter, SerializerContext context) throws SerializerException, IOException {
			childWriter.writeText(value.toString(), context);
		}
	});

	public final static ElementDescriptor<Response> RESPONSE = ElementDescriptor.register(QualifiedName.get("DAV:", "response"), new ResponseBuilder());

	/**
	 * Overrides nothing, and is declared before SYNC_TOKEN because that field names it as a
	 * parent.
	 */
	public final static ElementDescriptor<Multistatus> MULTISTATUS = ElementDescriptor.register(QualifiedName.get("DAV:", "multistatus"), new AbstractObjectBuilder<Multistatus>() {
	});

	/**
	 * Shares its qualified name with SYNC_TOKEN_PROPERTY but is registered with MULTISTATUS as
	 * parent and uses StringObjectBuilder, so a sync-token directly under multistatus yields a
	 * plain String rather than a Property.
	 */
	public final static ElementDescriptor<String> SYNC_TOKEN =
			ElementDescriptor.registerWithParents(DavProperties.SYNC_TOKEN.qualifiedName(), StringObjectBuilder.INSTANCE, MULTISTATUS);

	public final static ElementDescriptor<Property<Set<ResourceType>>> RESOURCE_TYPE =
			ElementDescriptor.registerWithParents(DavProperties.RESOURCE_TYPE.qualifiedName(), new AbstractObjectBuilder<Property<Set<ResourceType>>>() {

				@Override
				public Property<Set<ResourceType>> get(ElementDescriptor<Property<Set<ResourceType>>> descriptor, Property<Set<ResourceType>> current, ParserContext parserContext)
						throws XmlObjectPullParserException {
					// Each resourcetype element starts with a new empty set (initial capacity 8),
					// so markers from one response never end up in another.
					return new BasicProperty<Set<ResourceType>>(DavProperties.RESOURCE_TYPE, new HashSet<ResourceType>(8));
				}

				@Override
				public <V> Property<Set<ResourceType>> update(ElementDescriptor<Property<Set<ResourceType>>> descriptor, Property<Set<ResourceType>> current,
						ElementDescriptor<V> childDescriptor, V child, ParserContext parserContext) throws XmlObjectPullParserException {
					// Only ResourceType values, as produced by COLLECTION, ADDRESSBOOK and
					// CALENDAR, are added, and any other child value is ignored; for example, a
					// collection plus an addressbook marker gives a two-entry set, and the same
					// property object is returned each time.
					if (child instanceof ResourceType)
					{
						current.value().add((ResourceType) child);
					}
					return current;
				}
			}, PROP);

	public final static ElementDescriptor<Property<URI>> CURRENT_USER_PRINCIPAL =
			ElementDescriptor.registerWithParents(DavProperties.CURRENT_USER_PRINCIPAL.qualifiedName(), new AbstractObjectBuilder<Property<URI>>() {
				@Override
				public <V> Property<URI> update(ElementDescriptor<Property<URI>> descriptor, Property<URI> property, ElementDescriptor<V> childDescriptor, V child,
												ParserContext parserContext) throws XmlObjectPullParserException {
					// Any child that is not a URI aborts parsing with the child's qualified name
					// in the message; if several hrefs appear, each one replaces the previous, so
					// the last href wins.
					if (!(child instanceof URI))
					{
						throw new XmlObjectPullParserException(String.format("Illegal child element type %s for a current-user-principal property", childDescriptor.qualifiedName.toString()));
					}
					return new BasicProperty<URI>(DavProperties.CURRENT_USER_PRINCIPAL, (URI) child);
				}
			}, PROP);

	public final static ElementDescriptor<Property<Set<URI>>> ADDRESSBOOK_HOME_SET =
			ElementDescriptor.registerWithParents(DavProperties.ADDRESSBOOK_HOME_SET.qualifiedName(), new AbstractObjectBuilder<Property<Set<URI>>>() {

				@Override
				public Property<Set<URI>> get(ElementDescriptor<Property<Set<URI>>> descriptor, Property<Set<URI>> current, ParserContext parserContext) throws XmlObjectPullParserException {
					// A fresh HashSet per element collects the hrefs, and duplicates collapse, so
					// two identical hrefs give a one-element set.
					return new BasicProperty<Set<URI>>(DavProperties.ADDRESSBOOK_HOME_SET, new HashSet<URI>());
				}

				@Override
				public <V> Property<Set<URI>> update(ElementDescriptor<Property<Set<URI>>> descriptor, Property<Set<URI>> current, ElementDescriptor<V> childDescriptor, V child,
						ParserContext parserContext) throws XmlObjectPullParserException {
					// The descriptor is compared by identity with HREF, so only children parsed
					// through that exact descriptor are collected; all others leave the property
					// unchanged.
					if (childDescriptor == HREF) {
						Set<URI> uris = current.value();
						uris.add((URI) child);
						// Wraps the same, now larger set in a new property object, so the set is
						// shared with the previous property instance.
						return new BasicProperty<>(DavProperties.ADDRESSBOOK_HOME_SET, uris);
					}
					return current;
				}
			}, PROP);

	/**
	 * The resource-type markers share one ResourceTypeBuilder and name RESOURCE_TYPE as parent,
	 * whose update adds the ResourceType each one yields to the property's set.
	 */
	public final static ElementDescriptor<ResourceType> COLLECTION =
			ElementDescriptor.registerWithParents(QualifiedName.get("DAV:", "collection"), ResourceTypeBuilder.INSTANCE, RESOURCE_TYPE);

	public final static ElementDescriptor<ResourceType> ADDRESSBOOK =
			ElementDescriptor.registerWithParents(QualifiedName.get("urn:ietf:params:xml:ns:carddav", "addressbook"), ResourceTypeBuilder.INSTANCE, RESOURCE_TYPE);

    /**
     * Same arrangement as ADDRESSBOOK, but for the CalDAV calendar marker.
     */
    public final static ElementDescriptor<ResourceType> CALENDAR =
            ElementDescriptor.registerWithParents(QualifiedName.get("urn:ietf:params:xml:ns:caldav", "calendar"), ResourceTypeBuilder.INSTANCE, RESOURCE_TYPE);

}
