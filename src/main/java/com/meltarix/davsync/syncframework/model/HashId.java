package com.meltarix.davsync.syncframework.model;

/**
 * A hash of the content of a node. {@link #toString()} returns the hash as a string, which is what gets stored.
 */
public interface HashId
{
}
