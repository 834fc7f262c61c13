/*
 * Provides the CardDAV address book side of a sync. On the first run, prepare discovers the user's
 * principal, the address book home set and the address book through three PROPFIND requests,
 * stores their URIs in the sync state, and then builds a backend on the stored address book URI.
 * directory, changeSet and commit all work through that backend, so prepare must run first. Every
 * request carries an OAuth2 token taken from the AccountManager and is sent through an executor
 * that adds this product to the user agent.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.requests.PropFindRequest;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.okhttp.DefaultExecutor;
import com.meltarix.davsync.syncframework.carddav.addressbook.CardDavAddressBook;
import com.meltarix.davsync.syncframework.carddav.addressbook.CardDavAddressbookChangeSet;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.BasicCardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.utils.AuthTokenOAuth2AccessToken;
import com.meltarix.davsync.syncservice.utils.BasicOAuth2RequestAuthenticator;
import com.meltarix.davsync.syncservice.utils.OAuth2RequestAuthenticator;

import java.io.IOException;
import java.net.URI;
import java.util.Set;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;
import org.dmfs.oauth2.client.scope.StringScope;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;

public final class CardDavSource implements SyncSource<Addressbook>
{

    private static final Product PRODUCT = new CommentedProduct(new SafeToken("com.meltarix.davsync"), new SafeToken("8.11.0"), new SimpleComment(TextUtils.join("; ", new String[] { "release" })));
    /**
     * These descriptors are registered in the shared SyncAdapter.XML_CONTEXT when this class is
     * initialized, so the sync state can write and parse each value as an element of that name.
     */
    public static final ElementDescriptor<String> SYNC_TOKEN = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "synctoken"), StringObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    private static final ElementDescriptor<URI> PRINCIPAL_URI = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "principal"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    private static final ElementDescriptor<URI> ADDRESSBOOK_HOME_URI = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "addressbook-home"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);
    private static final ElementDescriptor<URI> ADDRESSBOOK_URI = ElementDescriptor.register(QualifiedName.get("com.meltarix.syncstate", "addressbook"), UriObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);

    // Dependencies
    private final Context context;
    private final Account account;
    private final AuthorityConfig authorityConfig;
    private final OAuth2RequestAuthenticator requestAuthenticator;
    private final HttpRequestExecutor requestExecutor;

    // Local State
    private CardDavBackend backend;


    public CardDavSource(Context context, AuthorityConfig authorityConfig, Account account)
    {
        this.context = context;
        this.account = account;
        this.authorityConfig = authorityConfig;
        AccountManager accountManager = AccountManager.get(context);
        // One access token, with the scope taken from the configuration, is shared by the
        // authenticator that signs requests and the executor that sends them.
        AuthTokenOAuth2AccessToken accessToken = new AuthTokenOAuth2AccessToken(accountManager, account, new StringScope(authorityConfig.scope()));
        this.requestAuthenticator = new BasicOAuth2RequestAuthenticator(accessToken);
        this.requestExecutor = new Branded(new DefaultExecutor(context, accessToken), PRODUCT);
    }


    @Override
    public void prepare(SyncState syncState) throws ProtocolException, ProtocolError, IOException, RemoteException
    {
        // Discovery runs only while no address book URI is stored. The state is stored right after
        // it, so the principal and home set URIs persist even when no address book was found, and
        // the next sync runs discovery again.
        if (syncState.get(ADDRESSBOOK_URI) == null)
        {
            initialize(syncState);
            syncState.store();
        }
        // If discovery found no addressbook, the URI is still null here and the sync stops before
        // a backend is built.
        if (syncState.get(ADDRESSBOOK_URI) == null)
        {
            throw new ProtocolException("No addressbook found in the addressbook home set");
        }
        // Reached only with a non-null URI; until this line backend is null, so directory,
        // changeSet and commit depend on prepare having run first.
        this.backend = new BasicCardDavBackend(requestExecutor,requestAuthenticator, syncState.get(ADDRESSBOOK_URI));
    }


    @Override
    public void commit() throws ProtocolException, ProtocolError, IOException, RemoteException, EditorException
    {
        backend.commit();
    }


    @Override
    public Directory<Addressbook> directory(SyncState syncState) throws ProtocolException, ProtocolError, IOException
    {

        // Each call builds a new address book over the backend set up in prepare, so both passes
        // of a sync work on the same backend.
        Directory<Addressbook> directory = new CardDavAddressBook(backend);
        return directory;
    }


    @Override
    public ChangeSet<Addressbook> changeSet(Directory<Addressbook> directory, SyncState syncState) throws ProtocolException, ProtocolError, IOException
    {
        // The change set is built from the backend, the given directory and the version that
        // directory reports.
        ChangeSet<Addressbook> changes = new CardDavAddressbookChangeSet(backend, directory, directory.version());
        return changes;
    }


    private void initialize(SyncState syncState) throws ProtocolException, ProtocolError, IOException
    {
        // Discovery starts at the configured URI with a Depth 0 PROPFIND for the current user
        // principal.
        URI entryPoint = authorityConfig.uri();
        PropertyPropFind currentUserPrincipalPropFind = new PropertyPropFind(new ArrayPropTypes(DavProperties.CURRENT_USER_PRINCIPAL));
        PropFindRequest firstRequest = new PropFindRequest(currentUserPrincipalPropFind, Depth.ZERO);
        MultistatusReader multistatus = requestExecutor.execute(entryPoint, requestAuthenticator.authenticate(firstRequest));

        // we expect exactly one Response in the Multistatus Response
        Response principalUriResponse = multistatus.next();
        // Only the first response is read, and consumeReader drains the rest before the next
        // request.
        URI principalUri = principalUriResponse.propertyValue(DavProperties.CURRENT_USER_PRINCIPAL);
        // The stored principal is the raw property value, not the resolved URI used for the next
        // request.
        syncState.set(PRINCIPAL_URI, principalUri);
        consumeReader(multistatus);

        PropertyPropFind addressbookHomePropFind = new PropertyPropFind(new ArrayPropTypes(DavProperties.ADDRESSBOOK_HOME_SET));
        PropFindRequest secondRequest = new PropFindRequest(addressbookHomePropFind, Depth.ZERO);
        // The principal value is resolved against the href of the response it came from, so a
        // relative value works. With href /dav/ and value principals/u/ the request goes to
        // /dav/principals/u/, while an absolute path such as /principals/u/ replaces the href
        // path.
        multistatus = requestExecutor.execute(principalUriResponse.href().resolve(principalUri), requestAuthenticator.authenticate(secondRequest));

        // we expect exactly one Response in the Multistatus Response
        Response homeSetUriResponse = multistatus.next();
        Set<URI> homeSetSet = homeSetUriResponse.propertyValue(DavProperties.ADDRESSBOOK_HOME_SET);
        // Only the first URI of the home set is used, and which one that is follows the set's
        // iteration order. An empty set makes next() throw NoSuchElementException, which
        // SyncAdapter counts as a parse exception.
        URI homeSetUri = homeSetSet.iterator().next();
        syncState.set(ADDRESSBOOK_HOME_URI, homeSetUri);
        consumeReader(multistatus);

        PropertyPropFind addressbookPropFind = new PropertyPropFind(new ArrayPropTypes(DavProperties.RESOURCE_TYPE));
        PropFindRequest thirdRequest = new PropFindRequest(addressbookPropFind, Depth.ONE);
        // Depth 1 returns the home set itself and its direct children, each with its resource
        // types.
        multistatus = requestExecutor.execute(homeSetUriResponse.href().resolve(homeSetUri), requestAuthenticator.authenticate(thirdRequest));

        while (multistatus.hasNext())
        {
            Response resourceTypeResponse = multistatus.next();
            Set<?> resourceTypes = resourceTypeResponse.propertyValue(DavProperties.RESOURCE_TYPE);
            // A resource counts as an address book only when it is both a DAV collection and a
            // CardDAV addressbook.
            if (resourceTypes.contains(new BasicResourceType(QualifiedName.get("DAV:","collection"))) &&
                    resourceTypes.contains(new BasicResourceType(QualifiedName.get("urn:ietf:params:xml:ns:carddav","addressbook"))))
            {
                URI addressbookUri = resourceTypeResponse.href();
                // Each match overwrites the previous one, so with several address books the last
                // response wins, and the raw href is stored without resolving it.
                syncState.set(ADDRESSBOOK_URI, addressbookUri);
            }
        }


        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Settings.ACCOUNT_NAME, account.name);
        values.put(ContactsContract.Settings.ACCOUNT_TYPE, account.type);
        // Makes this account's contacts that belong to no group visible, through the account's row
        // in the contacts provider settings.
        values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, true);
        // The caller_is_syncadapter parameter marks the insert as made by a sync adapter.
        Uri settingsUri = ContactsContract.Settings.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        resolver.insert(settingsUri, values);
        // Marks the authority syncable for this account, which SyncAdapter.onPerformSync requires
        // (a value above 0) before it syncs.
        ContentResolver.setIsSyncable(account, authorityConfig.authority(), 1);
    }


    // reads all remaining responses of the reader
    private static void consumeReader(MultistatusReader reader)
    {
        // Reads and discards every remaining response, so the previous multistatus is fully
        // consumed before the next request is built.
        while (reader.hasNext())
        {
            reader.next();
        }
    }

}
