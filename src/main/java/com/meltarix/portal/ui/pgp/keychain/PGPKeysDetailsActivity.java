/*
 * Shows the subkeys and user IDs of one key ring and lets the user delete it. The key ring is
 * picked by the account id, key ring id and type extras of the starting intent. onCreate builds a
 * KeyManager for the account and starts two cursor loaders; onCreateLoader maps each loader id to
 * its query, and onLoadFinished and onLoaderReset put each result into the matching adapter. The
 * delete menu item opens the nested AlertDialogFragment, which keeps type, account and key ring in
 * its own arguments. On confirm it removes the key ring, sets RESULT_DELETED on the activity and
 * finishes it.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meltarix.android.pgp.adapter.SubkeysAdapter;
import com.meltarix.android.pgp.adapter.UserIdsAdapter;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.dialog.GenericDialogFragment;

import de.melvovel.mobile.android.mail.R;

/**
 * This Activity shows the details of a PGP Key.
 */
public class PGPKeysDetailsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * DBID for the Account the Key is associated with.
     */
    public static final String ACCOUNTID_KEY = "account_id";
    /**
     * KeyRingId (_id from KeyRings table for the key to show details)
     */
    public static final String KEY_RING_ID = "master_key";

    /**
     * Type of the Key to show (public/private).
     */
    public static final String TYPE_KEY = "type";

    /**
     * Loader ids passed to initLoader and matched again in onCreateLoader, onLoadFinished and
     * onLoaderReset, so the two values must differ.
     */
    private static final int SUBKEYS_LOADER = 4001;
    private static final int USERS_LOADED = 4002;

    private long keyRingId;
    private String type;
    /**
     * Derived from the type extra in onCreate; when true, onPrepareOptionsMenu hides the delete
     * item.
     */
    private boolean isPrivateKey;
    private SubkeysAdapter subkeysAdapter;
    private UserIdsAdapter usersAdapter;
    private KeyManager keyManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgp_key_details);
        ListView subkeysList = findViewById(R.id.details_subkeys_list);
        ListView usersList = findViewById(R.id.details_users_list);

        final Intent intent = getIntent();
        // Falls back to -333 when the extra is absent, and the KeyManager is then built for that
        // id.
        long accountId = intent.getLongExtra(PGPKeysDetailsActivity.ACCOUNTID_KEY, -333);
        keyManager = KeyManager.fromAccountId(accountId);


        // Both adapters start without a cursor; the loaders supply one in onLoadFinished.
        subkeysAdapter = new SubkeysAdapter(this, null);
        usersAdapter = new UserIdsAdapter(this, null);

        keyRingId = intent.getLongExtra(PGPKeysDetailsActivity.KEY_RING_ID, -1);
        type = intent.getStringExtra(TYPE_KEY);
        // The type extra must be present, because contains is called on it directly; any value
        // containing "private" counts as a private key.
        isPrivateKey = type.contains("private");
        subkeysList.setAdapter(subkeysAdapter);
        usersList.setAdapter(usersAdapter);
        // initLoader reuses an existing loader with the same id, for example after a rotation,
        // instead of running the query again.
        LoaderManager.getInstance(this).initLoader(USERS_LOADED, null, this);
        LoaderManager.getInstance(this).initLoader(SUBKEYS_LOADER, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pgp_details_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(USERS_LOADED);
        LoaderManager.getInstance(this).destroyLoader(SUBKEYS_LOADER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.delete) {
            // Type, account id and key ring id go into the dialog's arguments bundle, so the
            // dialog can still read them after the fragment is recreated.
            AlertDialogFragment deleteDialog =
                    AlertDialogFragment.newInstance(type, keyManager.getAccountId(), keyRingId);
            deleteDialog.show(getSupportFragmentManager(), "DeleteDialogFragment");
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only public key rings keep the delete action in the menu.
        if (isPrivateKey) menu.findItem(R.id.delete).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case SUBKEYS_LOADER:
                return keyManager.getSubkeysLoader(this, keyRingId);
            case USERS_LOADED:
                return keyManager.getUsersLoader(this, keyRingId);
            default:
                // Only the two ids above are ever started here, so any other id means a wrong
                // initLoader call.
                throw new IllegalStateException("Unknown LoaderId " + i);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        switch (id) {
            case SUBKEYS_LOADER:
                subkeysAdapter.changeCursor(cursor);
                break;
            case USERS_LOADED:
                usersAdapter.changeCursor(cursor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        int id = loader.getId();
        switch (id) {
            case SUBKEYS_LOADER:
                // A null cursor clears the adapter, so it stops using the cursor the loader is
                // releasing.
                subkeysAdapter.changeCursor(null);
                break;
            case USERS_LOADED:
                usersAdapter.changeCursor(null);
                break;
            default:
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "pgp_key_detail";
    }

    public static class AlertDialogFragment extends GenericDialogFragment {
        public static final String TAG = "DeleteDialogFragment";
        private boolean isPrivate;
        private long accountId;

        /**
         * Taken from the application component when the fragment is constructed, not injected.
         */
        private AccountProviderClient accountProviderClient =
                ComponentProvider.getApplicationComponent().getAccountProviderClient();

        public static AlertDialogFragment newInstance(String type, long accountId, long keyRingId) {

            Bundle bundle = GenericDialogFragment.getGenericArgsBundle(
                    R.string.pgp_key_details_delete_title,
                    type.contains("private") ? R.string.pgp_key_details_delete_private :
                            R.string.pgp_key_details_delete_public,
                    R.string.dialog_yes,
                    R.string.dialog_no,
                    true
            );
            bundle.putString(TYPE_KEY, type);
            bundle.putLong(ACCOUNTID_KEY, accountId);
            bundle.putLong(KEY_RING_ID, keyRingId);
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Needs the TYPE_KEY argument that newInstance sets; without it, contains is called on
            // a null string.
            isPrivate = getArguments().getString(TYPE_KEY).contains("private");
            accountId = getArguments().getLong(ACCOUNTID_KEY);
        }

        @Override
        protected void onPositiveButtonClicked() {
            super.onPositiveButtonClicked();
            Activity activity = getActivity();

            // A fresh KeyManager is built from the stored account id, so the dialog does not
            // depend on the activity's instance.
            KeyManager keyManager = KeyManager.fromAccountId(accountId);

            // getActivity returns null once the fragment is detached; in that case nothing is
            // removed and nothing is finished.
            if (activity != null) {
                keyManager.removeKeyRingByKeyRingId(activity, getArguments().getLong(KEY_RING_ID));
                // After a private key ring is removed, PGP is switched off for the account if no
                // private key is left.
                if (isPrivate && !keyManager.hasPrivateKey(activity))
                    accountProviderClient.setAccountPGPEnabled(accountId, false);
                // PGPKeysListActivity starts this activity with REQ_DETAILS, so this result and
                // the finish return control to its onActivityResult.
                activity.setResult(PGPKeysListActivity.RESULT_DELETED);
                activity.finish();
            }
        }
    }
}
