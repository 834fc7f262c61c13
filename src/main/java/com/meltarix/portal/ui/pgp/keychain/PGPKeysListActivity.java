/*
 * Lists an account's key rings, counts how many leading rows are private keys, and keeps keys in
 * sync through PgpIntentService. onCreate injects dependencies, binds views, restores any saved
 * private key password into a PrivateKeyPasswordDelegate and starts one cursor loader, whose
 * result goes to the KeyRingAdapter in onLoadFinished. onResume and the sync menu item both call
 * startSync. startSync either syncs with the password, asks for the password, or checks whether a
 * sync is needed. It also shows a progress view in the sync item, which performKeySyncEvent or a
 * cancelled prompt removes. Tapping a row opens PGPKeysDetailsActivity for a result, and the list
 * closes on return once no private key remains.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.adapter.ItemClickListener;
import com.meltarix.android.pgp.adapter.KeyRingAdapter;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.service.pgp.PgpKeySyncResultEvent;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordHandler;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * This Activity shows all available PGP keys.
 */
public class PGPKeysListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        ItemClickListener, PrivateKeyPasswordHandler {

    /**
     * REQ_DETAILS is the request code that onActivityResult checks; LOADER_ID identifies the
     * single key ring loader.
     */
    private static final int REQ_DETAILS = 1001;
    private static final int LOADER_ID = 3001;

    /**
     * Set by the delete dialog of PGPKeysDetailsActivity; onActivityResult here does not read
     * resultCode and checks only whether a private key remains.
     */
    public static final int RESULT_DELETED = 10;
    public static final String LOGTAG = PGPKeysListActivity.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores the current password, so onCreate can hand
     * it back to a new delegate.
     */
    public static final String PRIVATE_KEY_PASSWORD_KEY = "PRIVATE_KEY_PASSWORD";

    private KeyRingAdapter adapter;

    private KeyManager keyManager;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu exists, which is why both progress
     * helpers check it first.
     */
    private MenuItem mSyncMenuItem;

    /**
     * Account ID of the account to show the Keys for
     */
    public static final String ACCOUNTID_KEY = "account_id";

    @Inject
    ExecutorService executorService;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Preferences preferences;

    /**
     * Filled by ButterKnife.bind in onCreate; it anchors the wrong-password snackbar.
     */
    @BindView(R.id.key_list_coordinator)
    protected CoordinatorLayout coordinatorLayout;

    @Inject
    Tracker trackerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected field is used; trackerHelper is called at the end of this
        // method and executorService when the debug import runs.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.pgp_keyring_list);
        ButterKnife.bind(this);
        RecyclerView recyclerView = findViewById(R.id.keyring_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final Intent intent = getIntent();
        // Falls back to -333 when the extra is absent; the KeyManager and the password delegate
        // both use this id.
        accountId = intent.getLongExtra(PGPKeysListActivity.ACCOUNTID_KEY, -333);
        keyManager = KeyManager.fromAccountId(accountId);
        adapter = new KeyRingAdapter(this);
        recyclerView.setAdapter(adapter);

        // On a first start the password stays null, so startSync takes the changelog branch or the
        // check-if-sync-needed branch.
        String password = null;
        if (savedInstanceState != null) {
            password = savedInstanceState.getString(PRIVATE_KEY_PASSWORD_KEY, null);
        }
        setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(accountId, password));
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        trackerHelper.callTracker(TrackerSection.PGP_KEY_MANAGEMENT_OPENED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the password, which may be null, so the password-based sync branch still applies
        // after a recreation.
        outState.putString(PRIVATE_KEY_PASSWORD_KEY, getPrivateKeyPassword());
    }

    @Override
    protected void performKeySyncEvent(PgpKeySyncResultEvent pgpKeySyncResultEvent) {
        // Removes the progress view before the base class handles the sync result.
        hideProgressIndicator();
        super.performKeySyncEvent(pgpKeySyncResultEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a sync without feedback. Without a stored password and with a clean
        // changelog, this only asks the service whether a sync is needed.
        startSync(getApplicationContext(), accountId, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pgp_list_menu, menu);
        mSyncMenuItem = menu.findItem(R.id.sync_key);
        // onPrepareOptionsMenu sets the same visibility again each time the menu is shown, so a
        // changed sync setting for the account is picked up.
        mSyncMenuItem.setVisible(accountProviderClient.isPGPKeySyncEnabled(accountId));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The import and debug search items are hidden here every time the menu is prepared.
        menu.findItem(R.id.import_pgp_keys).setVisible(false);
        menu.findItem(R.id.debug_search_key).setVisible(false);
        menu.findItem(R.id.sync_key).setVisible(accountProviderClient.isPGPKeySyncEnabled(accountId));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.import_pgp_keys) {
            debugImportKeys();
            return true;
        } else if (item.getItemId() == R.id.debug_search_key) {
            PublicKeySearchDialogFragment dialogFragment = PublicKeySearchDialogFragment.newInstance(
                    accountId,
                    keyManager
            );
            dialogFragment.show(getSupportFragmentManager(), "PublicKeySearchDialogFragment");
            return true;
        } else if (item.getItemId() == R.id.sync_key) {
            startSync(getApplicationContext(), accountId, true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    private void debugImportKeys() {
        // Runs the file import on the injected executor, off the main thread; results come back as
        // toasts through runOnUiThread.
        executorService.execute(new ImportKeysDebuggerRunnable());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return keyManager.getKeyRingLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int privateKeyCount = 0;
        if (cursor != null) {
            // Counts only the leading run of private rows and stops at the first row that is not
            // private. For example, the types private, private, public, private give a count of 2.
            // The count is correct only if the loader returns private keys first.
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));
                if (type != null && type.contains("private")) {
                    privateKeyCount++;
                } else {
                    break;
                }
            }
            // Moving to the first row and then back one leaves the position at -1. The adapter can
            // then start from row 0, and this also works on an empty cursor.
            cursor.moveToFirst();
            cursor.moveToPrevious();
        }
        adapter.changeCursor(cursor);
        adapter.setPrivateKeyCount(privateKeyCount);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClicked(View view, int position) {
        Intent intent = new Intent(this, PGPKeysDetailsActivity.class);
        intent.putExtra(PGPKeysDetailsActivity.ACCOUNTID_KEY, keyManager.getAccountId());
        Cursor c = adapter.getCursor();
        // The RecyclerView position is used directly as the cursor row, so the adapter must show
        // one item per row in cursor order.
        c.moveToPosition(position);
        intent.putExtra(
                PGPKeysDetailsActivity.KEY_RING_ID,
                c.getLong(c.getColumnIndex("key_ring_id"))
        );
        intent.putExtra(
                PGPKeysDetailsActivity.TYPE_KEY,
                c.getString(c.getColumnIndex("type"))
        );

        startActivityForResult(intent, REQ_DETAILS);
    }

    @Override
    public void onShareOwnPublicKeyClicked() {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        // sharePublicKey gets the application context, not this activity, to build the share
        // intent for the account.
        startActivity(IntentBuilder.sharePublicKey(context, preferences.getAccount(accountId)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the details screen closes this list if the account has no private key
        // left. This happens, for example, after the last private key ring is deleted.
        if (requestCode == REQ_DETAILS && !keyManager.hasPrivateKey(this)) {
            finish();
        }
    }

    @Override
    public void onPrivateKeyPasswordEntered(String password, boolean rememberPassword, boolean requestFeedback) {
        // The delegate gets the password first, so the getPrivateKeyPassword call in startSync
        // returns it and the password-based sync branch runs.
        getPrivateKeyPasswordDelegate(accountId)
                .onPrivateKeyPasswordEntered(password, rememberPassword, requestFeedback);
        startSync(getApplicationContext(), accountId, requestFeedback);
    }

    private void startSync(Context applicationContext, long accountId, boolean requestFeedback) {
        final String password = getPrivateKeyPassword();
        // Shown before every branch; performKeySyncEvent or onCancelPrivateKeyPassword removes it
        // again.
        showProgressIndicator();

        if (password != null) {
            PgpIntentService.startActionSync(applicationContext, password, accountId, requestFeedback);
        } else if (keyManager.isChangelogDirty(applicationContext)) {
            onAskForPrivateKeyPassword(false, requestFeedback);
        } else {
            // With no password and nothing local to push, the service only checks whether a sync
            // is needed.
            PgpIntentService.startActionCheckIfSyncNeeded(applicationContext, accountId, requestFeedback);
        }
    }

    private void hideProgressIndicator() {
        if (mSyncMenuItem != null) mSyncMenuItem.setActionView(null);
    }

    private void showProgressIndicator() {
        if (mSyncMenuItem != null) mSyncMenuItem.setActionView(R.layout.progress_layout);
    }

    @Override
    public void onCancelPrivateKeyPassword(boolean requestFeedback) {
        super.onCancelPrivateKeyPassword(requestFeedback);
        hideProgressIndicator();
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(final boolean requestFeedback) {
        Timber.w("showNoPasswordSnackbar");
        // Returns without a snackbar if the binding has not filled the layout.
        if (coordinatorLayout == null) {
            return;
        }
        Snackbar snackbar = ColoredSnackbar.make(coordinatorLayout,
                R.string.pgp_error_wrong_password,
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored password before asking again, so startSync does not reuse the
                // rejected one.
                setPrivateKeyPassword(null);
                onAskForPrivateKeyPassword(false, requestFeedback);
            }
        });
        snackbar.show();
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public String getScreenName() {
        return "pgp_key_list";
    }

    /**
     * Imports every file in keys/<account email> under external storage into the account's keys,
     * one stream per file. Progress, per-file errors and the final count are reported as toasts on
     * the UI thread.
     */
    private class ImportKeysDebuggerRunnable implements Runnable {
        @Override
        public void run() {
            File folder = Environment.getExternalStorageDirectory();
            File keyfolder = new File(folder, "keys/" + preferences.getAccount(accountId).getEmail());
            if (keyfolder.exists()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PGPKeysListActivity.this,
                                "Importing keys from: " + keyfolder.getPath(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                File[] files = keyfolder.listFiles();
                // Counts only the files whose import returned without an exception.
                int fileCount = 0;
                if (files != null) {
                    for (final File f : files) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(f);
                            KeyManager.fromAccountId(accountId).importStream(
                                    PGPKeysListActivity.this,
                                    fis,
                                    true);
                            fileCount++;
                        } catch (final PrettyGoodException | IOException e) {
                            Timber.e(LOGTAG, "Error importing keys", e);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PGPKeysListActivity.this,
                                            "Error reading file  " + f.getPath(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            // Runs on success and on failure; fis is still null if opening the
                            // file threw.
                            Io.closeQuietly(fis);
                        }
                    }
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final int count = fileCount;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PGPKeysListActivity.this,
                                String.format("Imported %s files", count),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PGPKeysListActivity.this,
                                "Directory not found" + keyfolder.getPath(),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
