/*
 * Pulls an account's contacts from a remote server in pages of 500 and mirrors them into the
 * contacts provider. Each sync loads the stored sync state and deletes raw contacts that have no
 * source id. It then collects the source ids of the remaining contacts. Each fetched page is
 * written through ContactManager, and its contact URIs are removed from that set. A 304 answer
 * ends the sync with no changes. A short page stores the response ETag as the next sync token and
 * deletes contacts the server did not return.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;
import com.meltarix.portal.k9ui.sync.contacts.communication.ComsServerCommunicator;
import com.meltarix.portal.k9ui.sync.contacts.platform.BatchOperation;
import com.meltarix.portal.k9ui.sync.contacts.platform.ContactManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.dmfs.android.syncstate.ContactsSyncState;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.httpessentials.responsehandlers.StringResponseHandler;
import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;

import timber.log.Timber;

/**
 * The sync adapter to load contacts from coms.
 */
public final class LegacySyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Matches raw contacts with a null SOURCE_ID, meaning rows never tied to a server contact.
     * Every sync deletes these before fetching.
     */
    private static final String NEW_CONTACTS_SELECTION = String.format("%s is null", RawContacts.SOURCE_ID);
    /**
     * User-agent product that the Branded executor attaches to each request sent by the
     * communicator.
     */
    private static final Product PRODUCT = new CommentedProduct(
            new SafeToken("com.meltarix.davsync"),
            new SafeToken("8.11.0"),
            new SimpleComment(TextUtils.join("; ", new String[]{"release", "legacy"})));
    /**
     * The same context registers SYNC_TOKEN and is passed to load and store, so the stored element
     * can be read back with this descriptor.
     */
    private static final XmlContext XML_CONTEXT = new XmlContext();

    /**
     * Sync-state element holding the ETag of the last completed sync. It is sent as the sync token
     * on every page request.
     */
    public static final ElementDescriptor<String> SYNC_TOKEN = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "synctoken"),
            StringObjectBuilder.INSTANCE, XML_CONTEXT);

    private final Context context;

    public LegacySyncAdapter(Context context) {
        // False disables the base class's automatic initialization handling.
        super(context, false);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Timber.v("Starting legacy sync of Account %s , authority %s", account, authority);
        InputStream input = null;
        Branded executor = new Branded(new DefaultExecutor(context, null), PRODUCT);
        AccountManager accountManager = AccountManager.get(context);
        ContactsSyncState contactsSyncState = new ContactsSyncState(context.getContentResolver(), account) {
        };

        try {
            // A load failure is thrown outside the try below, so it is not caught there and aborts
            // the sync before any provider change.
            contactsSyncState.load(XML_CONTEXT);
        } catch (IOException e) {
            throw new RuntimeException("Can't load sync state", e);
        }

        try {
            // Each deletion is its own one-operation batch, and all are applied by the single
            // commit.
            OperationsQueue queue = new BasicOperationsQueue(provider);
            for (Row rawContact : new RawContactsQuery(provider, account, NEW_CONTACTS_SELECTION, null)) {
                queue.enqueue(new SingletonOperationsBatch(rawContact.delete()));
            }
            queue.commit();

            // Starts as every local source id, which is compared against the server's contact
            // URIs. Whatever no page returns is deleted at the end.
            Set<String> contactsToDelete = ContactManager.getAllContactSourceIds(context.getContentResolver(), account);

            // The blocking token call can throw AuthenticatorException, OperationCanceledException
            // or IOException, which the catches below handle.
            ComsServerCommunicator comsServerCommunicator = new ComsServerCommunicator(
                    accountManager.blockingGetAuthToken(account, "legacy_coms", true),
                    executor);
            ObjectMapper mapper = new ObjectMapper();
            // Server JSON may carry fields the Contacts classes do not map. Those are ignored
            // instead of failing the page.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            // Offset grows by 500 per page (0, 500, 1000, …), while the same sync token is sent
            // with every page of this run.
            int offset = 0;
            final String syncToken = contactsSyncState.get(SYNC_TOKEN);
            while (true) {
                HttpResponse response = comsServerCommunicator.getAllContacts(offset, 500, syncToken);
                // 304 means nothing changed since the token. The body is consumed and the method
                // returns without deletions or a new token.
                if (HttpStatus.NOT_MODIFIED.equals(response.status())) {
                    Timber.d("Contact state not modified - received 304 from Coms");
                    final StringResponseHandler handler = new StringResponseHandler();
                    handler.handleResponse(response);
                    return;
                }

                input = response.responseEntity().contentStream();

                Contacts syncPart = mapper.readValue(input, Contacts.class);
                // A null page is still handed to syncContacts, but it adds nothing to the stats
                // and ends the loop below.
                ContactManager.syncContacts(context, account, syncPart);

                if (syncPart != null) {
                    syncResult.stats.numEntries += syncPart.getContact().size();
                    for (Contact c : syncPart.getContact()) {
                        contactsToDelete.remove(c.getUri());
                    }
                }
                // Read on every page, but only the value from the final page is stored.
                String etag = (String) response.headers().header(DavHeaders.ETAG).value();
                offset += 500;

                // A page that is not exactly 500 long ends the sync. For example, 1234 contacts
                // arrive as 500, 500, 234, and the third page stops the loop. Exactly 1000
                // contacts require a third, empty request.
                if (syncPart == null || syncPart.getContact().size() != 500) {
                    // The token is stored before deletions run, and only when the final response
                    // carried an ETag.
                    if (etag != null) {
                        contactsSyncState.set(SYNC_TOKEN, etag);
                        contactsSyncState.store(XML_CONTEXT, true);
                    }
                    deleteContacts(account, contactsToDelete);
                    return;
                }
            }
        } catch (IOException e) {
            Timber.e(e, "IOException");
            syncResult.stats.numIoExceptions++;
        } catch (IllegalArgumentException e) {
            Timber.e(e, "IllegalArgumentException");
            syncResult.stats.numAuthExceptions++;
        } catch (IllegalStateException e) {
            Timber.e(e, "IllegalStateException");
            syncResult.stats.numIoExceptions++;
        } catch (ProtocolException e) {
            // Unlike ProtocolError, this is logged but not counted in the sync stats, as are the
            // exceptions caught after it.
            Timber.e(e, "ProtocolException");
        } catch (ProtocolError e) {
            syncResult.stats.numIoExceptions++;
            Timber.e(e, "ProtocolError");
        } catch (AuthenticatorException e) {
            Timber.e(e, "AuthenticatorException");
        } catch (OperationCanceledException e) {
            Timber.e(e, "OperationCancelledException");
        } catch (RuntimeException e) {
            Timber.e(e, "RuntimeException could not complete sync");
        } catch (RemoteException e) {
            Timber.e(e, "RemoteException");
        } catch (OperationApplicationException e) {
            Timber.e(e, "OperationApplicationException");
        } finally {
            // Closes the stream of the most recently read page.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Timber.e(e, "Was not able to close the input reader");
                }
            }
        }
    }

    /**
     * Resolves each leftover source id to its raw contact for this account. All deletions are
     * queued in one BatchOperation and applied by a single execute.
     */
    private void deleteContacts(Account account, Set<String> contactsToDelete) {
        BatchOperation batchOperation = new BatchOperation(context.getContentResolver());

        for (String sourceId : contactsToDelete) {
            long rawContactId = ContactManager.lookupRawContact(context.getContentResolver(), account, sourceId);
            ContactManager.deleteContact(context, rawContactId, batchOperation);
        }

        batchOperation.execute();
    }
}
