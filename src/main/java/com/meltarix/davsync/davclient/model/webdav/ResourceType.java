package com.meltarix.davsync.davclient.model.webdav;

/**
 * A resource type, e.g. collection or addressbook.
 */
public interface ResourceType
{
}
