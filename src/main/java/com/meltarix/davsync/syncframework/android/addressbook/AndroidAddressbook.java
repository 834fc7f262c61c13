/*
 * Exposes the device's contact store as an Addressbook tree whose children are contact
 * directories, reading everything through the ContactsBackend. Lookups, membership and the version
 * are delegated to the backend, and directory lookups accept only contact-typed ids. Each tree
 * operation given to transactions is wrapped in an AddressbookTransaction that receives the same
 * backend and operations queue instances this object holds.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.AndroidContactDirectory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.iterators.AbstractConvertedIterator;
import org.dmfs.iterators.ConvertedIterator;

public final class AndroidAddressbook implements Addressbook
{

	private final ContactsBackend contactsBackend;
	private final OperationsQueue operationsQueue;


	public AndroidAddressbook(ContactsBackend contactsBackend, OperationsQueue operationsQueue)
	{
		this.contactsBackend = contactsBackend;
		this.operationsQueue = operationsQueue;
	}


	@Override
	public String version()
	{
		// The backend's sync token serves as the addressbook version.
		return contactsBackend.syncToken();
	}


	@Override
	public <V> boolean contains(Id<V> id)
	{
		return contactsBackend.contains(id);
	}


	@Override
	public <V> Entity<V> entity(Id<V> id)
	{
		throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
	}


	@Override
	public <V> Directory<V> directory(Id<V> id)
	{
		// Only contact ids are accepted; any other type is rejected here, before the unchecked
		// casts below could produce a wrongly typed result.
		if (!Contact.TYPE.equals(id.type()))
		{
			throw new IllegalArgumentException(String.format("Ids of type %s are not supported by AndroidAddressbook",
				id.type().toString()));
		}

		// The casts hold because the check above ensures the id's type is Contact; the backend
		// resolves the id to its contact, which is then wrapped as a directory.
		return (Directory<V>) new AndroidContactDirectory(contactsBackend.contact((Id<Contact>) id));
	}


	@Override
	public Iterator<Transaction<Addressbook>> transactions(TreeTransformation<Addressbook> treeOperations)
	{
		// Conversion is lazy: a transaction is built only when the caller pulls the next element,
		// one per tree operation.
		return new ConvertedIterator<>(
			treeOperations,
			new AbstractConvertedIterator.Converter<Transaction<Addressbook>, TreeOperation<Addressbook>>()
			{

				@Override
				public Transaction<Addressbook> convert(TreeOperation<Addressbook> element)
				{
					return new AddressbookTransaction(contactsBackend, operationsQueue, element);
				}
			}
		);
	}


	@Override
	public Iterator<Id<?>> iterator()
	{
		// The converter only widens each Id<Contact> to Id<?>, because Java iterators are
		// invariant and the backend's iterator can't be returned as is.
		return new ConvertedIterator<>(contactsBackend.iterator(), new AbstractConvertedIterator.Converter<Id<?>, Id<Contact>>()
		{
			@Override
			public Id<?> convert(Id<Contact> element)
			{
				return element;
			}
		});
	}


	@Override
	public Id<Addressbook> id()
	{
		// ID is the constant inherited from the Addressbook interface.
		return ID;
	}
}
