/*
 * Loads every raw contact of the account once, when a backend is built, and serves a
 * ContactsBackend from that snapshot keyed by id. Synced contacts are those with a SOURCE_ID. The
 * rest are local contacts whose id is their UID plus .vcf. Nothing is applied here: puts, deletes
 * and contact updates come back as OperationsBatches, and the snapshot isn't refreshed after they
 * run, so a backend shows the provider as it was when built. The sync token lives in the
 * SyncState, not in the provider.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SyncAdapterTable;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.defaults.StringHashId;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncservice.carddav.CardDavSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dmfs.android.syncstate.SyncState;

/**
 * Builds the {@link ContactsBackend} of an account: the raw contacts of the account as read now. The sync token is kept
 * in the {@link SyncState}.
 */
public final class SimpleContactsBackendFactory
{
    private final ContentProviderClient client;
    private final Account account;


    public SimpleContactsBackendFactory(ContentProviderClient client, Account account)
    {
        this.client = client;
        this.account = account;
    }


    /**
     * @param operationsQueue
     *            The queue that the operations of the backend are enqueued on by its users.
     */
    public ContactsBackend contactsBackend(SyncState syncState, OperationsQueue operationsQueue)
    {
        // Each call reads all raw contacts again and returns a new backend.
        return new SimpleContactsBackend(client, account, syncState);
    }


    private final static class SimpleContactsBackend implements ContactsBackend
    {
        private final Account account;
        private final SyncState syncState;
        private final SimpleEntityFactory entityFactory;
        private final DataTable dataTable;
        /**
         * Filled once in the constructor. Rows that map to the same id keep only the later row. A
         * UID shared by two local contacts, or a SOURCE_ID equal to another row's UID plus .vcf,
         * hides one of the two.
         */
        private final Map<Id<Contact>, Row> rawContacts = new HashMap<>();


        SimpleContactsBackend(ContentProviderClient client, Account account, SyncState syncState)
        {
            this.account = account;
            this.syncState = syncState;
            this.entityFactory = new SimpleEntityFactory(client);
            this.dataTable = new DataTable(client);
            for (Row rawContact : new RawContactsTable(client, account).query(null, null, null))
            {
                rawContacts.put(id(rawContact), rawContact);
            }
        }


        @Override
        public String syncToken()
        {
            // The token is read from SyncState under CardDavSource.SYNC_TOKEN, never from the raw
            // contact rows.
            return syncState.get(CardDavSource.SYNC_TOKEN);
        }


        @Override
        public void updateSyncToken(String syncToken)
        {
            syncState.set(CardDavSource.SYNC_TOKEN, syncToken);
        }


        private boolean isSynced(Row rawContact)
        {
            // A row counts as on the server only if SOURCE_ID is set. A missing row, meaning an
            // unknown id, gives false instead of throwing.
            return rawContact != null && rawContact.values().getAsString(ContactsContract.RawContacts.SOURCE_ID) != null;
        }


        @Override
        public <V> boolean contains(Id<V> id)
        {
            // Local contacts are in the map too, but they have no SOURCE_ID, so contains is false
            // for them.
            return isSynced(rawContacts.get(id));
        }


        @Override
        public Id<Contact> id(Row rawContact)
        {
            // Synced contacts use their stored SOURCE_ID. Others get SYNC2 plus .vcf, e.g. UID abc
            // gives the relative URI abc.vcf, and a row with neither value gives null.vcf.
            // URI.create throws IllegalArgumentException if the text isn't a valid URI.
            String sourceId = rawContact.values().getAsString(ContactsContract.RawContacts.SOURCE_ID);
            return new UriId<Contact>(Contact.TYPE,
                    URI.create(sourceId != null ? sourceId : rawContact.values().getAsString(ContactsContract.RawContacts.SYNC2) + ".vcf"));
        }


        @Override
        public AndroidContact contact(Id<Contact> id)
        {
            // The id's string form becomes the contact's source. The map lookup isn't checked, so
            // the id must belong to a loaded row.
            return new SimpleAndroidContact(rawContacts.get(id), id.toString());
        }


        @Override
        public AndroidContact updatedContact(Id<Contact> id, Id<Contact> newId)
        {
            // Keeps the old id's row but takes the new id as its source, so updateOperationsBatch
            // on the result writes newId into SOURCE_ID. The map stays keyed by the old id.
            return new SimpleAndroidContact(rawContacts.get(id), newId.toString());
        }


        @Override
        public Iterator<Id<Contact>> iterator()
        {
            // Copies the synced ids into a new list, so the iterator reflects the map when called.
            // The order follows the HashMap and is unspecified.
            List<Id<Contact>> ids = new ArrayList<>();
            for (Map.Entry<Id<Contact>, Row> entry : rawContacts.entrySet())
            {
                if (isSynced(entry.getValue()))
                {
                    ids.add(entry.getKey());
                }
            }
            return ids.iterator();
        }


        @Override
        public OperationsBatch putOperationsBatch(Id<Contact> id, String version, String uid, Iterable<Entity<?>> entities)
        {
            final List<ContentValues> dataRows = new ArrayList<>();
            // The LinkedHashSet drops duplicate hashes and keeps entity order for the SYNC3 text.
            Set<HashId> hashIds = new LinkedHashSet<>();
            for (Entity<?> entity : entities)
            {
                // Entities the factory can't turn into values are dropped from both the data rows
                // and the hashes.
                ContentValues values = entityFactory.values(entity);
                if (values != null)
                {
                    dataRows.add(values);
                    // the hash of the entity as it will be read from the row; the group of a membership isn't known
                    // before the row is stored
                    Entity<?> stored = GroupMembership.TYPE.equals(entity.id().type()) ? entity : entityFactory.entity(values);
                    // modifiedIds later compares hashes of entities rebuilt from the stored rows.
                    // Hashing the rebuilt entity here keeps a contact that was just written from
                    // looking modified.
                    hashIds.add(new StringHashId(stored.id().hashId()));
                }
            }

            // Every put marks the contact as synced: SOURCE_ID is the id, SYNC1 the version, SYNC3
            // the hashes above and DIRTY 0.
            ContentValues rawContactValues = new ContentValues();
            rawContactValues.put(ContactsContract.RawContacts.SOURCE_ID, id.toString());
            rawContactValues.put(ContactsContract.RawContacts.SYNC1, version);
            // A null uid leaves out the SYNC2 key, so an existing contact keeps its stored UID.
            if (uid != null)
            {
                rawContactValues.put(ContactsContract.RawContacts.SYNC2, uid);
            }
            rawContactValues.put(ContactsContract.RawContacts.SYNC3, LazyContactData.hashes(hashIds));
            rawContactValues.put(ContactsContract.RawContacts.DIRTY, 0);

            List<Operation> operations = new ArrayList<>();
            // An existing row is updated in place and keeps its _ID; otherwise a new raw contact
            // is inserted.
            final Row rawContact = rawContacts.get(id);
            if (rawContact != null)
            {
                final String rawContactId = rawContact.values().getAsString(ContactsContract.RawContacts._ID);
                // Data rows are deleted and rewritten in full rather than compared. The update,
                // the delete and the inserts must stay in this order, because a delete after the
                // inserts would remove the new rows.
                operations.add(rawContact.withValues(rawContactValues));
                operations.add(batchStart -> ContentProviderOperation.newDelete(syncAdapterUri(ContactsContract.Data.CONTENT_URI))
                        .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[] { rawContactId })
                        .build());
                for (final ContentValues dataRow : dataRows)
                {
                    // These inserts name the existing _ID directly, so they need no back
                    // reference.
                    operations.add(batchStart -> ContentProviderOperation.newInsert(syncAdapterUri(ContactsContract.Data.CONTENT_URI))
                            .withValues(dataRow)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                            .build());
                }
            }
            else
            {
                // Only a new raw contact gets ACCOUNT_NAME and ACCOUNT_TYPE; an existing row was
                // loaded from this account already.
                rawContactValues.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
                rawContactValues.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
                operations.add(batchStart -> ContentProviderOperation.newInsert(syncAdapterUri(ContactsContract.RawContacts.CONTENT_URI))
                        .withValues(rawContactValues)
                        .build());
                // batchStart is the index of this batch's first operation in the applied list,
                // e.g. 5 when five operations come before it. The back reference then gives each
                // data row the _ID of the raw contact inserted at that index.
                for (final ContentValues dataRow : dataRows)
                {
                    // the raw contact is the first operation of this batch
                    operations.add(batchStart -> ContentProviderOperation.newInsert(syncAdapterUri(ContactsContract.Data.CONTENT_URI))
                            .withValues(dataRow)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, batchStart)
                            .build());
                }
            }
            // Building the batch leaves the map unchanged; a new contact only appears in a backend
            // built after the batch is applied.
            return new SimpleOperationsBatch(operations);
        }


        @Override
        public OperationsBatch deleteOperationsBatch(Id<Contact> id)
        {
            Row rawContact = rawContacts.get(id);
            // An unknown id gives an empty batch, so deleting a contact that isn't on the device
            // does nothing.
            return rawContact == null ? new SimpleOperationsBatch() : new SingletonOperationsBatch(rawContact.delete());
        }


        private Uri syncAdapterUri(Uri uri)
        {
            // Every write this backend builds goes to a sync-adapter URI for the account.
            return SyncAdapterTable.syncAdapterUri(uri, account);
        }


        private final class SimpleAndroidContact implements AndroidContact
        {
            private final Row rawContact;
            private final String source;
            /**
             * Created on the first contactData call and reused, so one contact object queries its
             * data rows at most once.
             */
            private ContactData contactData;


            SimpleAndroidContact(Row rawContact, String source)
            {
                this.rawContact = rawContact;
                this.source = source;
            }


            @Override
            public String remoteVersion()
            {
                // SYNC1 holds the server version stored by putOperationsBatch or
                // updateOperationsBatch.
                return rawContact.values().getAsString(ContactsContract.RawContacts.SYNC1);
            }


            @Override
            public String uid()
            {
                // SYNC2 is the UID; for a local contact it also names the resource, as id(Row)
                // shows.
                return rawContact.values().getAsString(ContactsContract.RawContacts.SYNC2);
            }


            @Override
            public String source()
            {
                return source;
            }


            @Override
            public ContactData contactData()
            {
                if (contactData == null)
                {
                    contactData = new LazyContactData(entityFactory, rawContact, dataTable);
                }
                return contactData;
            }


            @Override
            public OperationsBatch resetContactIdentifier()
            {
                ContentValues values = new ContentValues();
                // Once applied, a backend built afterwards treats the contact as local, because
                // SOURCE_ID is gone. Clearing SYNC3 makes every entity count as modified, and
                // DIRTY 1 flags the contact as changed. SYNC2 stays, so the contact's id becomes
                // its UID plus .vcf.
                values.putNull(ContactsContract.RawContacts.SOURCE_ID);
                values.putNull(ContactsContract.RawContacts.SYNC1);
                values.putNull(ContactsContract.RawContacts.SYNC3);
                values.put(ContactsContract.RawContacts.DIRTY, 1);
                return new SingletonOperationsBatch(rawContact.withValues(values));
            }


            @Override
            public OperationsBatch updateOperationsBatch(String remoteVersion, String uid)
            {
                ContentValues values = new ContentValues();
                // SOURCE_ID takes this object's source, which is the new id for a contact from
                // updatedContact; this is how a local contact gets linked to its resource.
                values.put(ContactsContract.RawContacts.SOURCE_ID, source);
                values.put(ContactsContract.RawContacts.SYNC1, remoteVersion);
                if (uid != null)
                {
                    values.put(ContactsContract.RawContacts.SYNC2, uid);
                }
                // DIRTY 0 marks the contact as synced. SYNC3 is left alone, so recording the
                // synced entities is left to ContactData.acknowledgeOperations.
                values.put(ContactsContract.RawContacts.DIRTY, 0);
                return new SingletonOperationsBatch(rawContact.withValues(values));
            }
        }
    }
}
