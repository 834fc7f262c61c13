/*
 * Declares what identifies a tree node; the id classes implement it by key, by string or by URI.
 */
package com.meltarix.davsync.syncframework.model;

/**
 * Identifies a node of a tree. {@link #toString()} returns the path of the node, e.g. the path of a contact resource.
 *
 * @param <T>
 *            The type of the node.
 */
public interface Id<T>
{
    /**
     * @return The {@link Type} of the identified node.
     */
    Type<T> type();

    /**
     * @return A {@link HashId} that changes whenever the content of the identified node changes.
     */
    HashId hashId();

    /**
     * Redeclaring toString forces no override, since Object already implements it; it only carries
     * the contract.
     */
    @Override
    String toString();
}
