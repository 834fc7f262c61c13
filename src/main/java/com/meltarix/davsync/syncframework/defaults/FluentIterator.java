package com.meltarix.davsync.syncframework.defaults;

import java.util.Iterator;

import org.dmfs.iterators.AbstractConvertedIterator;
import org.dmfs.iterators.AbstractFilteredIterator;

/**
 * A fluent iterator.
 * 
 * @param <E>
 */
public interface FluentIterator<E> extends Iterator<E>
{

    /**
     * Applies an {@link AbstractFilteredIterator.IteratorFilter} to this Iterator and returns a new
     * {@link FluentIterator} for the result.
     * 
     * @param filter
     *            The filter to apply.
     * @return A new Iterator with filtered entries.
     */
    FluentIterator<E> filtered(AbstractFilteredIterator.IteratorFilter<E> filter);


    /**
     * Converts this iterator and returns a new {@link FluentIterator}.
     * 
     * @param converter
     *            The converter to apply.
     * @return A new Iterator with converted types of the original iterator.
     */
    <T> FluentIterator<T> mapped(AbstractConvertedIterator.Converter<T, E> converter);

}
