/*
 * Drives the drawer from two cursor loaders on the mail provider: one lists the accounts for the
 * spinner, the other the folders of the current account. accountId and folderId are the shared
 * state. onCreate takes them from saved state or the arguments, selectAccount and selectFolder
 * change them, and onSaveInstanceState keeps them. The folder query binds accountId, and each
 * folder row compares itself with folderId. Changing account restarts the folder loader; choosing
 * a folder hands it to the host's mail list and closes the drawer. onCreate must run before
 * onViewCreated, since the folder query reads accountId when it is built.
 */
package com.meltarix.portal.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The navigation drawer of the mail module: the accounts, the folders of the chosen account with
 * their unread counts, and the way to folder management, settings and the app lock.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerFragmentApi,
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = NavigationDrawerFragment.class.getCanonicalName();
    public static final String ACCOUNT_ID_KEY = "NavigationDrawerFragment.AccountId";
    public static final String FOLDER_ID_KEY = "NavigationDrawerFragment.FolderId";

    /**
     * The callbacks branch only on ACCOUNTS_LOADER_ID and treat any other id as the folder loader,
     * so the two ids must differ.
     */
    private static final int ACCOUNTS_LOADER_ID = MailProvider.getUniqueLoaderId();
    private static final int FOLDERS_LOADER_ID = MailProvider.getUniqueLoaderId();

    @Inject
    Tracker trackerHelper;
    @Inject
    PayMailManager payMailManager;
    @Inject
    FeatureManager featureManager;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    PinLockManager pinLockManager;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    UpsellingConfigBlock upsellingConfig;

    /**
     * With neither saved state nor arguments both stay 0; with a bundle that lacks the keys they
     * become -333L and -300L.
     */
    private long accountId;
    private long folderId;
    private SimpleCursorAdapter accountsAdapter;
    private FolderListAdapter foldersAdapter;
    private Spinner accountSpinner;
    private View lockAppView;

    public static NavigationDrawerFragment newInstance(Bundle parameters) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are injected before anything below or in the views uses them.
        ComponentProvider.getApplicationComponent().inject(this);
        // Saved state wins over the arguments, so recreation brings back the user's last choice.
        // Launched with account 5, switched to 7 and rotated, the drawer shows 7.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        if (state != null) {
            accountId = state.getLong(ACCOUNT_ID_KEY, -333L);
            folderId = state.getLong(FOLDER_ID_KEY, -300L);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_drawer_fragment, container, false);

        accountSpinner = view.findViewById(R.id.navigation_drawer_account_spinner);
        // Starts without a cursor until onLoadFinished fills it. Only the name column is shown;
        // the _id column gives each item's id.
        accountsAdapter = new SimpleCursorAdapter(requireContext(), android.R.layout.simple_spinner_item, null,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        accountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(accountsAdapter);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // The spinner also reports selections made in code, such as setSelection in
                // onLoadFinished. Comparing with accountId keeps those from restarting the folder
                // loader and fetching folders again.
                if (id != accountId) {
                    selectAccount(id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // the selected account stays
            }
        });

        ListView folderList = view.findViewById(R.id.navigation_drawer_folder_list);
        foldersAdapter = new FolderListAdapter(requireContext());
        folderList.setAdapter(foldersAdapter);
        folderList.setOnItemClickListener((parent, itemView, position, id) -> selectFolder(id));

        view.findViewById(R.id.navigation_drawer_folder_management).setOnClickListener(v -> {
            closeDrawer();
            Interactions.startFolderManagement(requireActivity(), accountId);
        });
        view.findViewById(R.id.navigation_drawer_settings).setOnClickListener(v -> {
            closeDrawer();
            Interactions.startSettings(requireActivity());
        });
        lockAppView = view.findViewById(R.id.navigation_drawer_lock_app);
        lockAppView.setOnClickListener(v -> {
            closeDrawer();
            pinLockManager.setLocked();
            pinLockManager.showPinLockIfNeeded(requireActivity());
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLoader reuses a loader with the same id if one exists, such as after a configuration
        // change, and redelivers its last cursor instead of querying again.
        LoaderManager.getInstance(this).initLoader(ACCOUNTS_LOADER_ID, null, this);
        LoaderManager.getInstance(this).initLoader(FOLDERS_LOADER_ID, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a lock setting changed elsewhere shows up when the user
        // comes back.
        lockAppView.setVisibility(pinLockManager.isLockingEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ACCOUNT_ID_KEY, accountId);
        outState.putLong(FOLDER_ID_KEY, folderId);
    }

    /**
     * Shows the account's folders and its default folder, and fetches the account's folder list
     * from the server.
     */
    private void selectAccount(long newAccountId) {
        accountId = newAccountId;
        // The old folderId belongs to the previous account. The new account's default folder takes
        // its place, so a row of the new list is highlighted.
        folderId = FolderHelper.getDefaultFolderId(newAccountId);
        // The folder query keeps the accountId it was built with. Only a restart through
        // onCreateLoader shows the new account's folders; initLoader would keep the old query.
        LoaderManager.getInstance(this).restartLoader(FOLDERS_LOADER_ID, null, this);
        rxCommandExecutor.execute(() -> persistentCommandEnqueuer.listFolders(newAccountId, true, false));
        // Also false while the fragment is detached and getActivity returns null, so nothing is
        // sent then.
        if (getActivity() instanceof AccountUiEvents) {
            ((AccountUiEvents) getActivity()).onAccountSelected(
                    ComponentProvider.getApplicationComponent().getPreferences().getAccount(newAccountId));
        }
    }

    private void selectFolder(long newFolderId) {
        folderId = newFolderId;
        // Rebinding every row lets bindView move the highlight to the new folderId.
        foldersAdapter.notifyDataSetChanged();
        if (getActivity() instanceof HostActivityApi) {
            Fragment mainFragment = ((HostActivityApi) getActivity()).getCurrentMainFragment();
            // Only a MailListFragment as the host's current main fragment switches folder.
            // Otherwise just the highlight moves and the drawer closes.
            if (mainFragment instanceof MailListFragment) {
                ((MailListFragment) mainFragment).showFolder(accountId, newFolderId);
            }
        }
        closeDrawer();
    }

    private void closeDrawer() {
        if (getActivity() instanceof HostActivityApi) {
            ((HostActivityApi) getActivity()).closeDrawer();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == ACCOUNTS_LOADER_ID) {
            return new CursorLoader(requireContext(), MailProvider.getAccountUri(requireContext()),
                    new String[]{"_id", "name"}, null, null, "_id");
        }
        Uri uri = MailProvider.getFolderUri(requireContext());
        // Every id other than ACCOUNTS_LOADER_ID lands here, reading accountId when the loader is
        // created. The account is bound as a string argument, and rows are ordered by
        // sorting_path; depth only sets the indent in bindView.
        return new CursorLoader(requireContext(), uri,
                new String[]{"_id", "name", "type", "depth", "unread_count"},
                "account_id=?", new String[]{String.valueOf(accountId)}, "sorting_path");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == ACCOUNTS_LOADER_ID) {
            accountsAdapter.swapCursor(data);
            // Selects the row whose _id equals accountId. When no row matches, the spinner keeps
            // whatever position it had.
            for (int position = 0; position < accountsAdapter.getCount(); position++) {
                if (accountsAdapter.getItemId(position) == accountId) {
                    accountSpinner.setSelection(position);
                }
            }
        } else {
            // swapCursor returns the old cursor without closing it, because the loader closes the
            // cursors it delivered itself.
            foldersAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapters' references before the loader closes the cursor, so no row is bound
        // from a closed cursor.
        if (loader.getId() == ACCOUNTS_LOADER_ID) {
            accountsAdapter.swapCursor(null);
        } else {
            foldersAdapter.swapCursor(null);
        }
    }

    /**
     * The folders of the account with their unread counts; the shown folder is highlighted.
     */
    private class FolderListAdapter extends CursorAdapter {

        /**
         * As an inner class it reads the fragment's folderId on every bind. It starts with no
         * cursor and flags 0, so it neither requeries nor observes, and data arrives only through
         * swapCursor.
         */
        FolderListAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.row_folder_list_move_to, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // newView only inflates. The holder is made on the first bind of a view and kept in
            // its tag for later binds.
            FolderItemViewHolder holder = (FolderItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new FolderItemViewHolder(view.findViewById(R.id.txtFolderName),
                        view.findViewById(R.id.imgFolder), view.findViewById(R.id.txtFolderUnreadCount),
                        view.findViewById(R.id.layFolder));
                view.setTag(holder);
            }
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            long unreadCount = cursor.getLong(cursor.getColumnIndex("unread_count"));
            FolderHelper.setSubFolderMargin(context, holder.getLayFolder(), cursor.getInt(cursor.getColumnIndex("depth")));
            holder.getName().setText(cursor.getString(cursor.getColumnIndex("name")));
            holder.getIcon().setImageResource(FolderHelper.getFolderIconRes(type));
            TextView unreadCountView = holder.getUnreadCount();
            boolean showUnreadCount = unreadCount > 0 && FolderHelper.shouldShowUnreadCount(type);
            // INVISIBLE rather than GONE keeps the count view's space in the row. The text is set
            // even when hidden.
            unreadCountView.setVisibility(showUnreadCount ? View.VISIBLE : View.INVISIBLE);
            unreadCountView.setText(String.valueOf(unreadCount));
            // Every bind sets the background, highlighted or transparent, so a recycled row never
            // keeps another folder's highlight.
            boolean selected = cursor.getLong(cursor.getColumnIndex("_id")) == folderId;
            view.setBackgroundColor(ContextCompat.getColor(context,
                    selected ? R.color.navigation_drawer_selected_folder : android.R.color.transparent));
        }
    }
}
