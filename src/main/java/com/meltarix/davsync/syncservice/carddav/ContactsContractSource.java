/*
 * Keeps one account's address book in the Android contacts provider and hands it to the sync
 * engine as a directory and a change set. prepare runs before a sync and uses its own queue, which
 * it commits itself. In that queue it removes transient raw contacts, gives each raw contact with
 * an empty SYNC2 a random UUID, fills in missing SYNC3 state, and reconciles groups. The backends
 * built by directory and changeSet all put their writes on the one shared operationsQueue. Nothing
 * in that queue reaches the provider until commit flushes it, then copies group source ids into
 * empty titles and flushes again.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.addressbook.AndroidAddressbook;
import com.meltarix.davsync.syncframework.android.addressbook.AndroidAddressbookChangeSet;
import com.meltarix.davsync.syncframework.android.backend.DataTable;
import com.meltarix.davsync.syncframework.android.backend.LazyContactData;
import com.meltarix.davsync.syncframework.android.backend.LowLevelRawContactUpdate;
import com.meltarix.davsync.syncframework.android.backend.LowLevelRowUpdate;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.backend.RawContactsTable;
import com.meltarix.davsync.syncframework.android.backend.SimpleContactsBackendFactory;
import com.meltarix.davsync.syncframework.android.contacts.SimpleContactChangeSetFactory;
import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SyncAdapterTable;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncservice.SyncSource;

import java.io.IOException;
import java.util.UUID;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import timber.log.Timber;

import static java.lang.String.format;

/**
 * A {@link SyncSource} for native address contacts that stores contact data in a {@link ContactsContract}
 * content-provider.
 */
public final class ContactsContractSource implements SyncSource<Addressbook> {

    /**
     * Matches raw contacts that have no SOURCE_ID but carry DELETED=1; per the comments in
     * prepare, these are marked-as-deleted but never-synced rows, so prepare deletes them
     * outright.
     */
    private static final String TRANSIENT_CONTACTS_SELECTION = format("%s is null AND %s=1",
            ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.DELETED);

    /**
     * Matches raw contacts whose SYNC2 is null or empty; prepare writes a fresh random UUID into
     * SYNC2 for each of them.
     */
    private static final String NO_UID_CONTACTS_SELECTION = format("%1$s is null or %1$s == ''", ContactsContract.RawContacts.SYNC2);
    /**
     * Matches raw contacts with a non-empty SOURCE_ID but a null or empty SYNC3. Example:
     * SOURCE_ID "a.vcf" with SYNC3 null matches, while SOURCE_ID null never matches.
     */
    private static final String NO_PROPERTY_STATE_CONTACTS_SELECTION = format("%1$s is not null and %1$s !='' and (%2$s is null or %2$s == '')", ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.SYNC3);

    private final ContentProviderClient providerClient;
    private final Account account;
    /**
     * Shared by every backend created in directory and changeSet; its queued writes are applied
     * only in commit.
     */
    private final OperationsQueue operationsQueue;

    /**
     * Construct a new {@link ContactsContractSource}.
     *
     * @param providerClient The provider-client for the target content-provider.
     * @param account        The account for which the data should be stored.
     */
    public ContactsContractSource(final ContentProviderClient providerClient, final Account account)
            throws RemoteException {

        this.providerClient = providerClient;
        this.account = account;

        // Created once per instance, so all later directory and changeSet calls enqueue onto the
        // same queue.
        this.operationsQueue = new BasicOperationsQueue(providerClient);
    }

    @Override
    public void prepare(final SyncState syncState) throws ProtocolException, ProtocolError, IOException,
            RemoteException, OperationApplicationException {

        /*
         *  First delete all marked-as-deleted but non-synced vCards from the device.
         */

        final OperationsQueue attributesQueue = new BasicOperationsQueue(providerClient);

        /*
         * Collect all raw contacts whose sourceId is null and the deleted flag is set to 1,
         * those raw contacts are transient ones.
         */

        final RawContactsQuery rawContactsQuery = new RawContactsQuery(providerClient, account, TRANSIENT_CONTACTS_SELECTION, null);

        /*
         * Delete all raw contacts whose sourceId is null and the deleted flag is set to 1.
         */
        for (final Row rawContact : rawContactsQuery) {

            // The delete is only queued here; the row is removed when attributesQueue is
            // committed.
            attributesQueue.enqueue(new SingletonOperationsBatch(rawContact.delete()));
        }

        // This query runs before the queued deletes are committed.
        final RawContactsQuery emptySync2Query = new RawContactsQuery(providerClient, account, NO_UID_CONTACTS_SELECTION, null);

        for (final Row rawContact : emptySync2Query) {
            final ContentValues sync2Values = new ContentValues(1);
            // A random type-4 UUID string, so each matched row gets a distinct value.
            sync2Values.put(ContactsContract.RawContacts.SYNC2, UUID.randomUUID().toString());

            // Updates only SYNC2 on this row; other columns are left as they are.
            attributesQueue.enqueue(new SingletonOperationsBatch(rawContact.withValues(sync2Values)));
        }

        // Used only for the timing log below.
        final long startTime = System.currentTimeMillis();
        int count = 0;
        final SimpleEntityFactory entityFactory = new SimpleEntityFactory(providerClient);
        final DataTable dataTable = new DataTable(providerClient);
        final RawContactsQuery emptySync3Query = new RawContactsQuery(providerClient, account, NO_PROPERTY_STATE_CONTACTS_SELECTION, null);
        for (final Row rawContact : emptySync3Query) {
            // LazyContactData reads this contact's data rows through dataTable and entityFactory;
            // the batch returned by acknowledgeOperations is queued for each raw contact matched
            // by the SYNC3 selection.
            attributesQueue.enqueue(new LazyContactData(entityFactory, rawContact, dataTable).acknowledgeOperations());
            count++;
        }

        // Reports how many raw contacts were matched by the SYNC3 query and how long queuing their
        // batches took.
        Timber.i("Updated property state of %d contacts in %d millis.", count,
                System.currentTimeMillis() - startTime);

        /*
         * Synchronize groups
         */

        final SyncAdapterTable groups = new SyncAdapterTable(providerClient, account, ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.SOURCE_ID,
                        ContactsContract.Groups.TITLE, ContactsContract.Groups.DIRTY, ContactsContract.Groups.DELETED});

        // Applies all raw-contact batches queued so far before the group rows are read.
        attributesQueue.commit();

        /*
         * Update groups without a source id or with an outdated one and delete all groups that are marked for deletion.
         */
        for (final Row group : groups.query("sourceid is null or sourceid!=title or deleted!=0", null, null)) {

            // The local row id of the group
            final long localGroupId = group.values().getAsLong(ContactsContract.Groups._ID);

            // Integer.valueOf(0).equals(...) is used so that a null DELETED value takes the delete
            // branch instead of throwing on unboxing.
            if (Integer.valueOf(0).equals(group.values().getAsInteger(ContactsContract.Groups.DELETED))) {
                // The group isn't deleted, update the sourceId
                final ContentValues values = new ContentValues();
                // The title becomes the source id. Example: a group titled "Friends" with a null
                // source id gets SOURCE_ID "Friends", so the query's sourceid!=title condition no
                // longer matches it.
                values.put(ContactsContract.Groups.SOURCE_ID, group.values().getAsString(ContactsContract.Groups.TITLE));
                // Clears the dirty flag because the group row has just been reconciled.
                values.put(ContactsContract.Groups.DIRTY, 0);

                final ContentValues membershipValues = new ContentValues();
                // Writes GROUP_ROW_ID back to its current value, which touches every membership
                // data row of this group without changing its content.
                membershipValues.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, localGroupId);
                // update the source id of the group and touch all memberships of the group
                attributesQueue.enqueue(new SimpleOperationsBatch(group.withValues(values),
                        new LowLevelRowUpdate(ContactsContract.Data.CONTENT_URI,
                                ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?",
                                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(localGroupId)}, membershipValues)));
            } else {

                /*
                 * The group is deleted, mark all raw contacts referring to the group membership as dirty.
                 */
                final HashId membershipHashId = new StringId<>(GroupMembership.TYPE,
                        group.values().getAsString(ContactsContract.Groups.SOURCE_ID)).hashId();

                final ContentValues deleteValues = new ContentValues();
                // Raw contacts whose SYNC3 mentions the deleted group are flagged DIRTY=1.
                deleteValues.put(ContactsContract.RawContacts.DIRTY, 1);

                // The pattern becomes sync3 like '%<hash>%' because %% formats to a literal
                // percent sign. Example: hash "x1" matches any SYNC3 containing "x1". The group
                // delete and the contact updates are queued together in one batch.
                attributesQueue.enqueue(new SimpleOperationsBatch(group.delete(),
                        new LowLevelRawContactUpdate(account, format("%s like '%%%s%%'", ContactsContract.RawContacts.SYNC3, membershipHashId.toString()), null,
                                deleteValues)));
            }
        }

        // Execute last batch
        attributesQueue.commit();
    }

    @Override
    public void commit() throws ProtocolException, ProtocolError, IOException, RemoteException,
            OperationApplicationException {
        // Flushes everything the directory and change-set backends queued, so groups created
        // during the sync exist before the title query runs.
        operationsQueue.commit();

        /*
         * Final step is to synchronize groups (copy sourceId over)
         */
        final SyncAdapterTable newGroups = new SyncAdapterTable(providerClient, account, ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.SOURCE_ID,
                        ContactsContract.Groups.TITLE});

        // Copy the source id of all groups without a title to the title
        for (final Row group : newGroups.query("title is null", null, null)) {
            final ContentValues values = new ContentValues();
            // Groups without a title get their source id as the title, which reverses the
            // title-to-source-id copy done in prepare.
            values.put(android.provider.ContactsContract.Groups.TITLE, group.values().getAsString(android.provider.ContactsContract.Groups.SOURCE_ID));
            // Marks these groups as visible.
            values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
            // Queued on the shared queue, which is otherwise empty after the commit above, so the
            // next commit applies only these title updates.
            operationsQueue.enqueue(new SingletonOperationsBatch(group.withValues(values)));
        }

        // Commit all title updates
        operationsQueue.commit();
    }

    @Override
    public Directory<Addressbook> directory(SyncState syncState) throws ProtocolException, ProtocolError, IOException, RemoteException {
        // Each call builds a new backend bound to the given syncState; both the backend and the
        // address book write through the shared queue.
        return new AndroidAddressbook(new SimpleContactsBackendFactory(providerClient, account)
                .contactsBackend(syncState, operationsQueue), operationsQueue);
    }

    @Override
    public ChangeSet<Addressbook> changeSet(Directory<Addressbook> directory, SyncState syncState)
            throws RemoteException {

        // The change set is computed over this account's raw contacts.
        final RawContactsTable rawContacts = new RawContactsTable(providerClient, account);

        // The contact change sets are built on a fresh backend that writes through the same shared
        // queue, so their writes also wait for commit.
        return new AndroidAddressbookChangeSet(rawContacts, new SimpleContactChangeSetFactory(
                new SimpleContactsBackendFactory(providerClient, account).contactsBackend(syncState,
                        operationsQueue), operationsQueue));
    }
}
