/*
 * Wraps an Iterator so that filtering and mapping can be chained, each step returning another
 * Fluent around a filtering or converting iterator, while hasNext and next pass straight through
 * to the wrapped iterator.
 */
package com.meltarix.davsync.syncframework.defaults;

import java.util.Iterator;

import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.AbstractConvertedIterator;
import org.dmfs.iterators.AbstractFilteredIterator;
import org.dmfs.iterators.ConvertedIterator;
import org.dmfs.iterators.FilteredIterator;

/**
 * Implementation of {@link FluentIterator}.
 * 
 * @param <E>
 */
public final class Fluent<E> extends AbstractBaseIterator<E> implements FluentIterator<E>
{
    private final Iterator<E> decorated;


    public Fluent(Iterator<E> decorated)
    {
        this.decorated = decorated;
    }


    @Override
    public final FluentIterator<E> filtered(AbstractFilteredIterator.IteratorFilter<E> filter)
    {
        // The new iterator reads from the same wrapped iterator, so advancing either one also
        // advances the other.
        return new Fluent<E>(new FilteredIterator<E>(decorated, filter));
    }


    @Override
    public final <T> FluentIterator<T> mapped(AbstractConvertedIterator.Converter<T, E> converter)
    {
        return new Fluent<T>(new ConvertedIterator<T, E>(decorated, converter));
    }


    @Override
    public boolean hasNext()
    {
        return decorated.hasNext();
    }


    @Override
    public E next()
    {
        return decorated.next();
    }


}
