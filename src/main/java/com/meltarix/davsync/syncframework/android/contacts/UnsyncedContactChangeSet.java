/*
 * Uploads a contact that has no remote version yet, as one tree operation. Applying it puts every
 * data entity of the contact plus a UID entity built from the contact, then commits with a null
 * version. After a successful commit, the callback queues the backend's update of the stored
 * contact, carrying the server identifier and the UID value, in one batch with the contact data's
 * acknowledge operations. Any commit error is rethrown.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactData;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUid;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.MultiOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.defaults.SingletonTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

public final class UnsyncedContactChangeSet implements ChangeSet<Contact>
{

	private final Id<Contact> id;
	private final AndroidContact contact;
	private final ContactsBackend backend;
	private final OperationsQueue operationsQueue;


	public UnsyncedContactChangeSet(Id<Contact> id, AndroidContact contact, ContactsBackend backend, OperationsQueue operationsQueue)
	{
		this.id = id;
		this.contact = contact;
		this.backend = backend;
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
		return new SingletonTreeTransformation<>(new TreeOperation<Contact>()
		{

			@Override
			public void apply(TreeEditor<Contact> editor)
				throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException
			{
				ContactData contactData = contact.contactData();
				// Every entity is written, unlike the modified-contact path, which writes only the
				// ids from modifiedIds.
				for (Id<?> entityId : contactData)
				{
					editor.putEntity(contactData.entity(entityId));
				}
				// The same Uid object is put here and read again in onCommit, so the value stored
				// locally is taken from the entity that was uploaded.
				final Uid uid = new AndroidUid(contact);
				editor.putEntity(uid);

				// A null version is passed, where the modified-contact path passes the contact's
				// remote version.
				editor.commit(null, new OnCommitCallback<Contact>()
				{

					@Override
					public void onCommit(Id<Contact> commitedId, String identifier)
						throws RemoteException, OperationApplicationException
					{
						// The identifier and UID are written back together with the acknowledge
						// operations, as one queued batch.
						operationsQueue.enqueue(new MultiOperationsBatch(
							backend.updatedContact(id, commitedId).updateOperationsBatch(identifier, uid.uid()),
							contactData.acknowledgeOperations())
						);
					}

					@Override
					public void onError(Throwable e) throws Throwable
					{
						// Errors are rethrown rather than logged, so a failed commit propagates to
						// whoever invokes this callback.
						throw e;
					}
				});
			}
		});
	}

}
