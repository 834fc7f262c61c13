/*
 * Defines typed WebDAV, CardDAV and CalDAV property keys, each pairing an XML qualified name
 * (namespace URI plus local name) with the Java type of its value. WebDav registers parser
 * descriptors under these names through qualifiedName() and tags each parsed BasicProperty with
 * the matching constant here.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.model.carddav.propertytypes.AddressbookDataProperty;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.HrefPropertyType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.HrefSetPropertyType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.ResourceTypePropertyType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.TrivialPropertyType;

import ezvcard.VCard;

import java.net.URI;
import java.util.Set;

import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.xmlobjects.QualifiedName;

/**
 * A number of webdav properties for WebDAV, CardDAV and CalDAV.
 */
public final class DavProperties
{

	public static final PropertyType<String> DISPLAY_NAME = new TrivialPropertyType<String>(QualifiedName.get("DAV:", "displayname"));

	/**
	 * Kept as the raw element text, because WebDav passes the text through unchanged, so any
	 * quotes the server sends remain part of the value.
	 */
	public static final PropertyType<String> GETETAG = new TrivialPropertyType<String>(QualifiedName.get("DAV:", "getetag"));

	/**
	 * The ctag is looked up in the calendar server namespace, so a server has to send it under that
	 * namespace for this property to match.
	 */
	public static final PropertyType<String> GETCTAG = new TrivialPropertyType<String>(QualifiedName.get("http://calendarserver.org/ns/", "getctag"));

	public static final PropertyType<Set<ResourceType>> RESOURCE_TYPE = new ResourceTypePropertyType(QualifiedName.get("DAV:", "resourcetype"));

	/**
	 * Held as a MediaType, which WebDav builds by wrapping the element text in a StringMediaType.
	 */
	public static final PropertyType<MediaType> CONTENT_TYPE = new TrivialPropertyType<MediaType>(QualifiedName.get("DAV:", "getcontenttype"));

	/**
	 * A single URI taken from the href inside the element; WebDav rejects any other kind of child.
	 */
	public static final PropertyType<URI> CURRENT_USER_PRINCIPAL = new HrefPropertyType(QualifiedName.get("DAV:", "current-user-principal"));

	public static final PropertyType<String> SYNC_TOKEN = new TrivialPropertyType<String>(QualifiedName.get("DAV:", "sync-token"));

	/**
	 * Carries a parsed vCard rather than the raw address-data text.
	 */
	public static final PropertyType<VCard> ADDRESS_DATA = new AddressbookDataProperty(QualifiedName.get("urn:ietf:params:xml:ns:carddav", "address-data"));

	/**
	 * A set of URIs because the element may list several hrefs; in WebDav's builder, duplicate
	 * hrefs collapse into one entry.
	 */
	public static final PropertyType<Set<URI>> ADDRESSBOOK_HOME_SET = new HrefSetPropertyType(QualifiedName.get("urn:ietf:params:xml:ns:carddav", "addressbook-home-set"));

	public static final PropertyType<Set<URI>> CALENDAR_HOME_SET = new HrefSetPropertyType(QualifiedName.get("urn:ietf:params:xml:ns:caldav", "calendar-home-set"));

	public static final PropertyType<Set<URI>> CALENDAR_USER_ADDRESS_SET = new HrefSetPropertyType(QualifiedName.get("urn:ietf:params:xml:ns:caldav",
		"calendar-user-address-set"));

	/**
	 * Lives in the DAV: namespace, unlike the other set-valued keys here, which use the CardDAV or
	 * CalDAV namespace.
	 */
	public static final PropertyType<Set<URI>> PRINCIPAL_ADDRESS = new HrefSetPropertyType(QualifiedName.get("DAV:", "principal-address"));

	/**
	 * Typed as Integer and looked up in the Apple iCal namespace.
	 */
	public static final PropertyType<Integer> CALENDAR_COLOR = new TrivialPropertyType<Integer>(
		QualifiedName.get("http://apple.com/ns/ical/", "calendar-color"));

}
