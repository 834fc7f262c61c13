/*
 * Runs an account sync between the two sources built by the two factories. onPerformSync fetches
 * the authority's configuration from a bound AIDL service and checks that the account is syncable
 * and that the needed permissions are granted. It then either hands the sync to LegacySyncAdapter
 * or runs a two-way sync itself. The two-way path loads an XML-backed sync state and lets both
 * sources prepare it. It then runs two passes through sync(), each turning one source's change set
 * into transactions on the other source's directory and committing them one by one. Exceptions are
 * not rethrown but mapped onto SyncResult counters, and the framework decides on retries from
 * those counters.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meltarix.davsync.davclient.exception.AuthException;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.utils.FutureAidlServiceConnection;
import com.meltarix.davsync.syncservice.utils.FutureServiceConnection;
import com.meltarix.davsync.syncservice.utils.MassDeletionDetector;
import com.meltarix.davsync.syncservice.utils.XmlSyncState;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.xmlobjects.XmlContext;

import timber.log.Timber;

/**
 * {@link AbstractThreadedSyncAdapter} implementation that syncs a dominant {@link SyncSource} with a secondary {@link SyncSource}.
 *
 */
public final class SyncAdapter<T> extends AbstractThreadedSyncAdapter
{

    /**
     * Shared parsing context for the stored sync state; CardDavSource registers its state elements
     * in it, and onPerformSync passes it to syncState.load, so an element must be registered here
     * before stored state holding it can be read back.
     */
    public final static XmlContext XML_CONTEXT = new XmlContext();

    private final SyncSourceFactory<T> dominantSourceFactory;
    private final SyncSourceFactory<T> secondarySourceFactory;


    public SyncAdapter(@NonNull Context context, @NonNull SyncSourceFactory<T> dominantSourceFactory, @NonNull SyncSourceFactory<T> secondarySourceFactory)
    {
        // autoInitialize is false, so initialization requests also arrive in onPerformSync, where
        // they get past the check below only when the authority is already syncable and automatic
        // sync is on.
        super(context, false);
        this.dominantSourceFactory = dominantSourceFactory;
        this.secondarySourceFactory = secondarySourceFactory;
    }


    /**
     * We delegate calls to {@link #onPerformSync(Account, Bundle, String, ContentProviderClient, SyncResult)} to the appropriate implementation based
     * on {@link AuthorityConfig} parameters.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {

        final Context context = getContext();
        final long timeStarted;

        // Obtain the server configuration for the authority we want to sync. If there is no configuration,
        // cancel the sync.
        final AuthorityConfig authorityConfig;
        try
        {
            authorityConfig = authorityConfig(context, account, authority);
        }
        catch (TimeoutException | RemoteException e)
        {
            // An unreachable configuration service counts as a parse exception, which SyncResult
            // treats as a hard error, and the sync ends before any source is built.
            syncResult.stats.numParseExceptions++;
            submitHandledCrash(e);
            Timber.e(e, "Can't connect to AuthorityConfigService.");
            return;
        }
        catch (InterruptedException e)
        {
            // Interruption is counted as an I/O exception, a soft error, so the framework may
            // retry the sync later.
            syncResult.stats.numIoExceptions++;
            Timber.e(e, "Sync interrupted");
            return;
        }
        if (!authorityConfig.syncable())
        {
            // the server config for this account is not marked as syncable.
            // disable sync for this provider / account combination
            ContentResolver.setIsSyncable(account, authority, -1);
            Timber.e("There appears to be no config for this authority.");
            return;
        }

        // Every permission listed in the configuration must already be granted; otherwise the
        // method returns without touching SyncResult, so no error is reported.
        if (!hasPermissions(context, authorityConfig))
        {
            Timber.i("Insufficient permissions, not syncing.");
            return;
        }

        SyncSource<T> _dominantSource;
        SyncSource<T> _secondarySource;

        // Both conditions must hold: the authority must be marked syncable (a value above 0) and
        // automatic sync must be on, so a manual request for an account with automatic sync off
        // also ends in the else branch.
        if (ContentResolver.getIsSyncable(account, authority) > 0 && ContentResolver.getSyncAutomatically(account, authority))
        {
            try
            {
                Timber.v("Starting sync of Account %s , authority %s", account, authority);
                // Configurations without OAuth2 support go through LegacySyncAdapter with the same
                // arguments, and nothing below runs for them.
                if (!authorityConfig.supportsOAuth2())
                {
                    new LegacySyncAdapter(context).onPerformSync(account, extras, authority, provider, syncResult);
                }
                else
                {
                    timeStarted = System.currentTimeMillis();

                    // init sources, states and detector
                    _dominantSource = dominantSourceFactory.syncSource(context, provider, authorityConfig, account);
                    _secondarySource = secondarySourceFactory.syncSource(context, provider, authorityConfig, account);
                    // The sources are created before syncState.load, so element descriptors that a
                    // source class registers in XML_CONTEXT when it is first initialized are known
                    // when the stored state is parsed.
                    SyncState syncState = new XmlSyncState(context, account, authority);
                    syncState.load(XML_CONTEXT);

                    // Both sources prepare the shared state before the mass deletion check; a
                    // source's prepare may already store the state, as CardDavSource does after
                    // first discovery.
                    _dominantSource.prepare(syncState);
                    _secondarySource.prepare(syncState);

                    MassDeletionDetector massDeletionDetector = new MassDeletionDetector(context);

                    // When the detector signals a stop, the method returns before any change set
                    // is applied and before the sync state is stored here.
                    if (massDeletionDetector.shouldStopSync(account, extras, authority, provider, syncResult, syncState))
                    {
                        return;
                    }

                    // start the up-sync
                    Directory<T> directory = _secondarySource.directory(syncState);
                    // First pass: the dominant source's change set, computed against the secondary
                    // source's directory, is applied to that directory one transaction at a time.
                    sync(_dominantSource.changeSet(directory, syncState), directory);

                    // The secondary source, whose directory took the first pass, commits first,
                    // then the dominant one; both commits run before the second pass reads the
                    // dominant directory.
                    _secondarySource.commit();
                    _dominantSource.commit();

                    Timber.i("Up-sync completed in %d millis.",System.currentTimeMillis()-timeStarted);


                    // start the down-sync
                    directory = _dominantSource.directory(syncState);
                    //noinspection unchecked
                    sync(_secondarySource.changeSet(directory, syncState), directory);

                    // Commit order mirrors the first pass: the dominant source, whose directory
                    // took the second pass's transactions, commits before the secondary one.
                    _dominantSource.commit();
                    _secondarySource.commit();

                    // The state is stored only after both passes and all four commits succeed; any
                    // exception skips this, so the next sync starts from the last stored state
                    // plus whatever prepare stored.
                    syncState.store();

                    // Measured from the same start as the up-sync log, so this time covers both
                    // passes.
                    Timber.i("Full-Sync completed in %d millis.",System.currentTimeMillis()-timeStarted);
                }
            }
            catch (IOException e)
            {
                Timber.e(e,"Protocol or network exception");
                // I/O failures count as soft errors, so the framework can retry the sync.
                syncResult.stats.numIoExceptions++;
                submitHandledCrash(e);
            }
            catch (ProtocolError | ProtocolException e)
            {
                Timber.e(e,"Protocol exception");
                // Protocol errors are also counted as I/O exceptions, but they are not passed to
                // submitHandledCrash.
                syncResult.stats.numIoExceptions++;
            }
            catch (IllegalArgumentException | IllegalStateException e)
            {
                // These handlers must stay before the broad RuntimeException handler below,
                // because both types extend RuntimeException and Java rejects a subclass handler
                // placed after its superclass.
                syncResult.stats.numParseExceptions++;
                submitHandledCrash(e);
                Timber.e(e, "Illegal state/argument Exception");
            }
            catch (RemoteException | OperationApplicationException | SQLiteException e)
            {
                syncResult.stats.numIoExceptions++;
                submitHandledCrash(e);
                Timber.e(e, "Error during a content provider transaction.");
            }
            catch (SecurityException e)
            {
                // Missing provider access is counted as an auth exception, a hard error for
                // SyncResult.
                syncResult.stats.numAuthExceptions++;
                Timber.e(e, "No permission to access contacts or calendars");
            }
            catch (AuthException e)
            {
                // Authentication failures are counted as I/O exceptions, not in numAuthExceptions.
                syncResult.stats.numIoExceptions++;
                Timber.e(e, e.getMessage());
            }
            catch (RuntimeException | EditorException | PatchException | OutOfSyncException e)
            {
                // We catch a broad section of exceptions here since this is the central place to handle all sorts of
                // exceptions occurring during a sync.
                syncResult.stats.numParseExceptions++;
                submitHandledCrash(e);
                Timber.e(e, "Could not complete sync");
            }
        }
        else
        {
            Timber.i("Sync was triggered but is not enabled for this account, why is that?");
        }
    }


    private void submitHandledCrash(Exception e)
    {
        //TODO implement crash reporting
        Timber.e(e, "submitHandledCrash; currently does nothing");
    }


    /**
     * Executes a change set against a directory object.
     *
     * @param changeSet
     *            The change set.
     * @param directory
     *            The directory object.
     * @throws RemoteException
     * @throws OperationApplicationException
     * @throws ProtocolException
     * @throws IOException
     * @throws EditorException
     * @throws OutOfSyncException
     * @throws PatchException
     * @throws ProtocolError
     */
    private void sync(ChangeSet<T> changeSet, Directory<T> directory)
            throws PatchException, RemoteException, ProtocolError, EditorException, IOException, OutOfSyncException, ProtocolException, OperationApplicationException
    {
        // The directory turns the change set's tree transformation into transactions, and each one
        // is committed as soon as the iterator yields it. If one throws, the earlier ones stay
        // committed, the later ones are not committed, and the caller skips both source commits.
        Iterator<Transaction<T>> iterator = directory.transactions(changeSet.treeTransformation());
        while (iterator.hasNext())
        {
            Transaction<T> transaction = iterator.next();
            transaction.commit();

        }
    }


    /**
     * Retrieve the {@link AuthorityConfig} for the given account and authority.
     */
    private AuthorityConfig authorityConfig(Context context, Account account, String authority) throws TimeoutException, InterruptedException, RemoteException
    {
        Intent intent = new Intent("com.meltarix.action.AUTHORITY_CONFIG");
        // setPackage limits the intent to this app's own package, so only a service declared in
        // this app can answer the action.
        intent.setPackage(context.getPackageName());
        FutureServiceConnection<AuthorityConfigService> connection = new FutureAidlServiceConnection<>(context, intent,
                new FutureAidlServiceConnection.StubProxy<AuthorityConfigService>()
        {
            @Override
            public AuthorityConfigService asInterface(IBinder service)
            {
                // Wraps the raw binder in the AIDL proxy so calls go through the
                // AuthorityConfigService interface.
                return AuthorityConfigService.Stub.asInterface(service);
            }
        });
        try
        {
            // Blocks until the service connects, with 5000 passed as the limit; TimeoutException
            // and InterruptedException from here reach onPerformSync.
            AuthorityConfigService authorityConfigService = connection.service(5000);
            return authorityConfigService.authorityConfig(authority, account);
        }
        finally
        {
            // Disconnecting in finally releases the binding even when the lookup throws.
            connection.disconnect();
        }
    }


    private boolean hasPermissions(Context context, AuthorityConfig authorityConfig)
    {
        // An empty permission list passes; the first permission that is not granted ends the check
        // with false.
        for (String permission : authorityConfig.permissions())
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

}
