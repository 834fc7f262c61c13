/*
 * Exposes one CardDAV address book through the Addressbook contract, with the CardDavBackend
 * supplying the collection URI and doing the network work. Only identity and transaction creation
 * are implemented; every method for browsing contents by id throws UnsupportedOperationException.
 * Writes flow from a TreeTransformation: each TreeOperation is wrapped in a CardDavTransaction
 * bound to this same backend.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.iterators.AbstractConvertedIterator;
import org.dmfs.iterators.ConvertedIterator;

public final class CardDavAddressBook implements Addressbook
{
    private final CardDavBackend backend;


    public CardDavAddressBook(CardDavBackend backend)
    {
        this.backend = backend;
    }


    @Override
    public Id<Addressbook> id()
    {
        // The id is rebuilt on every call from the backend's collection URI rather than stored, so
        // it always reflects that backend.
        return new UriId<Addressbook>(TYPE, backend.addressbookUri());
    }


    @Override
    public String version()
    {
        // the address book provides no version
        return null;
    }


    /**
     * This instance cannot be browsed, so callers must not use contains, entity, directory or
     * iterator on it.
     */
    @Override
    public <V> boolean contains(Id<V> contactId)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public <V> Entity<V> entity(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public <V> Directory<V> directory(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public Iterator<Transaction<Addressbook>> transactions(TreeTransformation<Addressbook> treeTransformation)
    {
        // Conversion is lazy: one CardDavTransaction is created only as each TreeOperation is
        // pulled from the returned iterator, and all of them share this backend.
        return new ConvertedIterator<Transaction<Addressbook>, TreeOperation<Addressbook>>(treeTransformation,
                new AbstractConvertedIterator.Converter<Transaction<Addressbook>, TreeOperation<Addressbook>>()
                {
                    @Override
                    public Transaction<Addressbook> convert(TreeOperation<Addressbook> input)
                    {
                        return new CardDavTransaction(backend, input);
                    };
                });
    }

}
