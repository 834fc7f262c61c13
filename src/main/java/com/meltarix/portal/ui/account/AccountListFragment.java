/*
 * Lists all accounts from the provider through one cursor loader and marks the last used one. A
 * tap stores the account as last used and moves the highlight. When the activity implements
 * AccountUiEvents, it also passes the activity the Account read from the preferences. Without that
 * interface, only the stored choice and the highlight change.
 */
package com.meltarix.portal.ui.account;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The accounts that the host offers to the modules; choosing one makes it the last used account and
 * tells the host screen.
 */
public class AccountListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String SHOW_UNIFIED_INBOX = "AccountListFragment.showUnifiedInbox";
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    MailApplication application;
    @Inject
    Preferences preferences;

    private SelectableAccountListAdapter adapter;

    public static AccountListFragment newInstance(boolean showUnifiedInbox) {
        AccountListFragment fragment = new AccountListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_UNIFIED_INBOX, showUnifiedInbox);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView reads preferences.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_list_fragment, container, false);
        ListView listView = view.findViewById(R.id.account_list);
        // Seeded with the stored last used account; -333L is the fallback handed to the
        // preferences when none is stored.
        adapter = new SelectableAccountListAdapter(requireContext(), preferences.getLastUsedAccountId(-333L));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> accountChosen(id));
        // Started in onCreateView. When the view is recreated, initLoader reattaches the existing
        // loader and delivers its last cursor again to the new adapter.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        return view;
    }

    private void accountChosen(long accountId) {
        // Stored before anything else, so the choice persists even when the activity is not told.
        preferences.setLastUsedAccountId(accountId);
        adapter.setSelectedAccountId(accountId);
        Account account = preferences.getAccount(accountId);
        if (getActivity() instanceof AccountUiEvents) {
            ((AccountUiEvents) getActivity()).onAccountSelected(account);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // All accounts, ordered by _id. The _id column is what CursorAdapter needs and what
        // becomes the click id passed to accountChosen.
        return new CursorLoader(requireContext(), MailProvider.getAccountUri(requireContext()),
                new String[]{"_id", "name"}, null, null, "_id");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // swapCursor hands back the old cursor without closing it, because the loader closes the
        // cursors it delivers.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the reference before the loader closes the cursor.
        adapter.swapCursor(null);
    }
}
