package com.meltarix.davsync.syncframework.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A tree.
 * 
 * @param <T>
 *            The node type.
 */
public interface Directory<T> extends Node<T>, Iterable<Id<?>>
{

    /**
     * Resolve the given {@link Id} and return the representing {@link Directory}.
     * 
     * @param id
     *            The id to resolve.
     * @return The Directory the id points to.
     * @throws NoSuchElementException
     *             If no element exists with the given id.
     */
    <T_ID> Directory<T_ID> directory(Id<T_ID> id) throws NoSuchElementException;


    /**
     * Resolve the given {@link Id} and return the representing {@link Entity}.
     * 
     * @param id
     *            The id to resolve.
     * @return The Entity the id points to.
     * @throws NoSuchElementException
     *             If no element exists with the given id.
     */
    <T_ID> Entity<T_ID> entity(Id<T_ID> id) throws NoSuchElementException;


    /**
     * Checks if the given {@link Id} is represented by this {@link Directory}.
     * 
     * @param id
     *            The id to check.
     * @return {@code true} if the {@link Id} is represented by this {@link Directory}.
     */
    <T_ID> boolean contains(Id<T_ID> id);


    /**
     * Returns an {@link Iterator} with the {@link Transaction}s needed to apply the changes described in the
     * {@link TreeTransformation}.
     * 
     * @param treeTransformation
     *            the {@link TreeTransformation} that transforms this {@link Directory}. Must not be {@code null}.
     * @return the Transactions.
     */
    Iterator<Transaction<T>> transactions(TreeTransformation<T> treeTransformation);


    /**
     * @return the sync state
     */
    String version();
}
