/*
 * Lists the user's accounts on the settings overview, loaded from MailProvider's account URI
 * through a CursorLoader into an AccountListAdapter. Fixed rows surround the accounts: a
 * global-settings header and footers for adding an account, feedback and about. Tapping an account
 * row opens its settings, and the adapter's delete callback opens a confirmation dialog. An empty
 * result closes the activity. The adapter is created in onCreate, before the list is built in
 * onCreateView and before any load result arrives.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.account.AccountListAdapter;
import com.meltarix.portal.ui.account.AccountListViewHolder;
import com.meltarix.portal.ui.dialog.ConfirmDeleteAccountDialogFragment;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Class for configuration preference fragment.
 */
public final class SettingsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.list_settings)
    protected ListView settingsListView;
    /**
     * Assigned once when the class loads and used for both initLoader and destroyLoader.
     */
    protected static final int LOADER_ID = MailProvider.getUniqueLoaderId();
    private AccountListAdapter adapter;

    /**
     * @return new instance of the Fragment.
     */

    public static SettingsFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with no cursor until onLoadFinished supplies one. The delete callback
        // looks the account up by the value it receives and opens the dialog only if the account
        // still exists.
        adapter = new AccountListAdapter(getActivity(), null, deletePressed -> {
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(deletePressed);
            if (account != null) {
                ConfirmDeleteAccountDialogFragment
                        .newInstance(account.getId(), false)
                        .show(requireActivity().getSupportFragmentManager(), "dialog_delete_account");
            }
        });

        // After recreation, initLoader reuses an existing loader with this id and delivers its
        // last result again instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loader and releases its data when the fragment itself is destroyed, not merely
        // when its view is.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        // Binding must come before initSettingsListView, which uses settingsListView.
        ButterKnife.bind(this, view);
        initSettingsListView(inflater);
        return view;
    }

    private void initSettingsListView(LayoutInflater inflater) {

        // Global Settings
        View globalSettingDivider = inflater.inflate(R.layout.selectable_account_list_item, settingsListView, false);
        TextView globalSettingTitle = globalSettingDivider.findViewById(R.id.accountName);
        globalSettingTitle.setText(R.string.global_settings_action);
        globalSettingDivider.setOnClickListener(view -> Interactions.startGlobalSettings(getActivity()));

        //Add Account Footer
        View addAccountDivider = inflater.inflate(R.layout.selectable_account_list_item, settingsListView, false);
        TextView addAccountText = addAccountDivider.findViewById(R.id.accountName);
        addAccountText.setText(R.string.add_account_action);
        addAccountDivider.setOnClickListener(v -> {
            // Starts account creation with an intent for SettingsActivity, then finishes this
            // activity.
            Interactions.startCreateNewAccount(getActivity(), true, new Intent(getContext(), SettingsActivity.class));
            requireActivity().finish();
        });

        //Feedback Footer
        View feedbackDivider = inflater.inflate(R.layout.selectable_account_list_item, settingsListView, false);
        TextView feedbackTitle = feedbackDivider.findViewById(R.id.accountName);
        feedbackTitle.setText(R.string.feedback_action);
        feedbackDivider.setOnClickListener(v -> {
            Account defaultAccount = ComponentProvider.getApplicationComponent().getPreferences().getDefaultAccount();
            // Feedback needs a default account; without one, the tap does nothing.
            if (defaultAccount != null) {
                Interactions.startFeedback(getActivity(), defaultAccount.getUuid());
            }
        });

        //About Footer
        View aboutSettingDivider = inflater.inflate(R.layout.selectable_account_list_item, settingsListView, false);
        aboutSettingDivider.<TextView>findViewById(R.id.accountName).setText(R.string.about);
        aboutSettingDivider.setOnClickListener(arg0 -> {
            if (getActivity() != null) {
                Interactions.startAboutScreen(getActivity());
            } else {
                Timber.w("About screen could not be opened 'cos the Activity was null");
            }
        });

        settingsListView.setDividerHeight(0);
        settingsListView.setVerticalScrollBarEnabled(false);
        settingsListView.setHorizontalScrollBarEnabled(false);
        // Header and footers are added before setAdapter, which older ListView versions require.
        settingsListView.addHeaderView(globalSettingDivider);
        settingsListView.addFooterView(addAccountDivider);
        settingsListView.addFooterView(feedbackDivider);
        settingsListView.addFooterView(aboutSettingDivider);
        settingsListView.setAdapter(adapter);
        setItemClickListener();
    }

    private void setItemClickListener() {
        settingsListView.setOnItemClickListener((adapterView, view, index, id) -> {
            // Only rows tagged with an AccountListViewHolder open account settings; the fixed rows
            // handle taps through their own listeners.
            if (view != null && view.getTag() != null && view.getTag() instanceof AccountListViewHolder) {
                AccountListViewHolder viewHolder= (AccountListViewHolder) view.getTag();
                Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(viewHolder.getAccountId());
                Interactions.startAccountSettings(getActivity(), account);
            }
        });
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Queries all columns and rows of the account URI, with no selection and no sort order.
        Uri accountUri = MailProvider.getAccountUri(requireContext());
        return new CursorLoader(
                requireContext(),
                accountUri,
                null,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // isAdded skips results that arrive after the fragment has left its activity, when
        // requireActivity would throw.
        if (isAdded()) {
            // No accounts, or a null cursor, closes the whole settings screen instead of showing
            // an empty list.
            if (data != null && data.getCount() != 0) {
                adapter.changeCursor(data);
            } else {
                requireActivity().finish();
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (isAdded()) {
            // Detaches the cursor from the adapter when the loader resets, so the list no longer
            // reads from it.
            adapter.changeCursor(null);
        }
    }
}
