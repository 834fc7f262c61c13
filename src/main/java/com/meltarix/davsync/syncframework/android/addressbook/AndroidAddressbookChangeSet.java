/*
 * Turns locally changed raw contacts into an Addressbook tree transformation. A single query
 * selects the rows flagged dirty or deleted. Each operation it emits takes the next row only when
 * applied, builds that contact's change set through the factory, applies the change set's
 * operations to a subtree editor, and then commits the addressbook editor. Rows are consumed in
 * apply rather than in next, so an operation that is never applied leaves its row pending, and
 * hasNext keeps reporting it.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.contacts.ContactChangeSetFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.AbstractTreeTransformation;
import com.meltarix.davsync.syncframework.defaults.NoOpTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class AndroidAddressbookChangeSet implements ChangeSet<Addressbook>
{

	/**
	 * Matches rows where either the dirty or the deleted column equals 1, for example a contact
	 * edited locally or one marked for deletion.
	 */
	private static final String SELECTION = String.format("%s=1 OR %s=1", "dirty", "deleted");

	private final Table rawContactsTable;
	private final ContactChangeSetFactory contactChangeSetFactory;


	public AndroidAddressbookChangeSet(Table rawContactsTable, ContactChangeSetFactory contactChangeSetFactory)
	{
		this.rawContactsTable = rawContactsTable;
		this.contactChangeSetFactory = contactChangeSetFactory;
	}


	@Override
	public Id<Addressbook> id()
	{
		return Addressbook.ID;
	}


	@Override
	public TreeTransformation<Addressbook> treeTransformation()
	{
		// The query runs when treeTransformation is called, so rows changed after this point are
		// not seen by the returned transformation.
		final Iterator<Row> changedRawContactRows = rawContactsTable.query(SELECTION, null, null).iterator();

		// With no changed rows, the shared no-op transformation is returned instead of the
		// anonymous one.
		return changedRawContactRows.hasNext() ? new AbstractTreeTransformation<Addressbook>()
		{

			@Override
			public boolean hasNext()
			{
				return changedRawContactRows.hasNext();
			}

			@Override
			public TreeOperation<Addressbook> next()
			{
				return new TreeOperation<Addressbook>()
				{

					@Override
					public void apply(TreeEditor<Addressbook> editor)
						throws OutOfSyncException, PatchException, EditorException, RemoteException,
							   OperationApplicationException, ProtocolException
					{
						// The row is consumed here, in apply, not in next(). The row handled
						// therefore depends on the order in which operations are applied, not the
						// order in which they were created.
						ChangeSet<Contact> changeSet = contactChangeSetFactory.changeSet(changedRawContactRows.next());
						// Contact-level edits go to the subtree keyed by the change set's contact
						// id.
						TreeEditor<Contact> contactEditor = editor.subtreeEditor(changeSet.id());
						TreeTransformation<Contact> treeTransformation = changeSet.treeTransformation();
						while (treeTransformation.hasNext())
						{
							treeTransformation.next().apply(contactEditor);
						}
						// The addressbook-level commit passes an empty version and no callback, so
						// nothing further runs here after it.
						editor.commit("", null);
					}
				};
			}

		} : NoOpTransformation.<Addressbook>instance();
	}
}
