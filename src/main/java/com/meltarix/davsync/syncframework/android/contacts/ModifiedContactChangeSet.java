/*
 * Uploads the local edits of a contact that has a remote version, as a single tree operation.
 * Applying it puts each modified data entity into the editor, deletes entities by their hash ids,
 * and commits with the contact's remote version. On a successful commit, the callback queues one
 * batch that combines the backend's update of the stored contact with the contact data's
 * acknowledge operations. On an EditorException, it instead queues a reset of the contact
 * identifier.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactData;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.MultiOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.SingletonTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import timber.log.Timber;

public final class ModifiedContactChangeSet implements ChangeSet<Contact>
{

	private final ContactsBackend backend;
	private final Id<Contact> id;
	private final AndroidContact contact;
	private final OperationsQueue operationsQueue;


	public ModifiedContactChangeSet(Id<Contact> id, AndroidContact contact, ContactsBackend backend, OperationsQueue operationsQueue)
	{
		this.backend = backend;
		this.id = id;
		this.contact = contact;
		this.operationsQueue = operationsQueue;
	}


	@Override
	public Id<Contact> id()
	{
		return id;
	}

	@Override
	public TreeTransformation<Contact> treeTransformation() throws PatchException
	{
		// The whole edit is one operation, so a single commit covers every put and delete.
		return new SingletonTreeTransformation<>(new TreeOperation<Contact>()
		{

			@Override
			public void apply(TreeEditor<Contact> editor)
				throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException
			{
				ContactData contactData = contact.contactData();
				// Modified entities are put first and deletions follow; both belong to the same
				// edit and are committed together below.
				for (Iterator<? extends Id<?>> modifiedIterator = contactData.modifiedIds(); modifiedIterator.hasNext(); )
				{
					editor.putEntity(contactData.entity(modifiedIterator.next()));
				}

				// Deletions are addressed by HashId rather than through an entity read from the
				// contact data.
				for (Iterator<HashId> deletedIterator = contactData.deletedHashIds(); deletedIterator.hasNext(); )
				{
					editor.deleteEntity(deletedIterator.next());
				}

				// Commits with the contact's remote version, whereas the unsynced-contact path
				// passes null.
				editor.commit(contact.remoteVersion(), new OnCommitCallback<Contact>()
				{

					@Override
					public void onCommit(Id<Contact> commitedId, String identifier)
						throws RemoteException, OperationApplicationException
					{
						// The record update (with the server identifier and a null UID) and the
						// acknowledge operations go into one MultiOperationsBatch, so both are
						// queued as a single entry. contactData is the instance read at the start
						// of apply.
						operationsQueue.enqueue(new MultiOperationsBatch(
							backend.updatedContact(id, commitedId).updateOperationsBatch(identifier, null),
							contactData.acknowledgeOperations())
						);
					}

					@Override
					public void onError(Throwable e) throws Throwable
					{
						Timber.e(e, "error while modifying contact");
						// The error is logged and not rethrown, so this callback does not
						// propagate it.
						if (e instanceof EditorException)
						{
							// Only an EditorException leads to resetting the identifier; any other
							// error is only logged.
							operationsQueue.enqueue(contact.resetContactIdentifier());
						}
					}
				});
			}
		});
	}
}
