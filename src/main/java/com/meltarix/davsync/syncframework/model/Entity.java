package com.meltarix.davsync.syncframework.model;

/**
 * A leaf of a tree, e.g. a phone number of a contact.
 *
 * @param <T>
 *            The entity type.
 */
public interface Entity<T> extends Node<T>
{
}
