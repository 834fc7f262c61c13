/*
 * Declares an empty interface that places no methods on its implementers.
 */
package com.meltarix.davsync.davclient.xml;

public interface AttributeWriter
{
}
