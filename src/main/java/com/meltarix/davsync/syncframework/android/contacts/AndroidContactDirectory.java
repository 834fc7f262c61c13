/*
 * Presents one Android contact as a Contact directory whose entities are the contact's data items
 * plus a UID entity. The UID is not looked up in the contact data. It is built from the contact on
 * request and is also reported by contains and by iteration, so callers see it alongside the
 * stored entities. The directory has no subdirectories, and its id is a URI built from the
 * contact's source string.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUid;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.net.URI;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.iterators.EmptyIterator;
import org.dmfs.iterators.SerialIterator;
import org.dmfs.iterators.SingletonIterator;

public final class AndroidContactDirectory implements Contact
{

	private final AndroidContact contact;


	public AndroidContactDirectory(AndroidContact contact)
	{
		this.contact = contact;
	}


	@Override
	public String version()
	{
		return contact.remoteVersion();
	}


	@Override
	public <V> boolean contains(Id<V> id)
	{
		// The UID is always reported as present, whatever the contact data holds.
		return contact.contactData().contains(id) || Uid.ID.equals(id);
	}


	@Override
	public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
	{
		if (Uid.ID.equals(id))
		{
			// A new AndroidUid is built from the contact on each call; the cast holds because the
			// id equals Uid.ID.
			return (Entity<V>) new AndroidUid(contact);
		}

		return contact.contactData().entity(id);
	}


	@Override
	public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
	{
		// Any id fails here, since a contact holds only entities.
		throw new NoSuchElementException("Contacts don't contain any directories.");
	}


	@Override
	public Iterator<Transaction<Contact>> transactions(TreeTransformation<Contact> treeTransformations)
	{
		return EmptyIterator.instance(); // no directories, so no transactions
	}


	@Override
	public Iterator<Id<?>> iterator()
	{
		// Data ids come first, then the UID id, matching what contains reports.
		return new SerialIterator<>(contact.contactData().iterator(), new SingletonIterator<Id<?>>(Uid.ID));
	}


	@Override
	public Id<Contact> id()
	{
		// URI.create throws IllegalArgumentException if the source string is not a valid URI.
		return new UriId<>(Contact.TYPE, URI.create(contact.source()));
	}
}
