/*
 * Shows the user's accounts for widget setup, with a fixed unified-inbox row above them, and
 * reports the pick to the hosting activity. Account rows come from a cursor loader over the mail
 * provider's account URI and feed the list adapter. A tap on a row or on the header calls the
 * activity, which must implement OnAccountSelectedListener because onAttach casts to it. When the
 * query yields no accounts, the host activity is started instead.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.config.adapter.AppWidgetAccountListAdapter;

import de.melvovel.mobile.android.mail.R;

public class AppWidgetAccountConfigFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Fixed for the lifetime of the class; onCreate starts the loader under this id and onDestroy
     * destroys it under the same id.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();
    public static final String TAG = AppWidgetAccountConfigFragment.class.getName();

    private AppWidgetAccountListAdapter adapter;

    @BindView(R.id.account_list)
    ListView listView;

    private OnAccountSelectedListener onAccountSelectedListener;

    /**
     * Implemented by the hosting activity. onAccountSelected carries a row's account id, and
     * onUnifiedInboxSelected is raised by the header row.
     */
    public interface OnAccountSelectedListener {
        void onAccountSelected(long accountId);

        void onUnifiedInboxSelected();
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment AppWidgetAccountConfigFragment.
     */
    public static AppWidgetAccountConfigFragment newInstance() {
        Bundle args = new Bundle();

        AppWidgetAccountConfigFragment fragment = new AppWidgetAccountConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AppWidgetAccountConfigFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with no cursor and receives one in onLoadFinished. The lambda reads
        // the listener at click time, and onAttach has set it before onCreate runs.
        adapter = new AppWidgetAccountListAdapter(getActivity(), null, accountId -> onAccountSelectedListener.onAccountSelected(accountId));
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the account query when the fragment is destroyed.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.app_widget_config_account_fragment, container, false);
        ButterKnife.bind(this, root);
        initAccountsListView(inflater);
        return root;
    }

    private void initAccountsListView(LayoutInflater inflater) {

        // The unified-inbox row reuses the account row layout, with the remove icon hidden and the
        // name replaced by the unified inbox title.
        View uif = inflater.inflate(R.layout.account_list_item, this.listView, false);
        ImageView remove = uif.findViewById(R.id.image_remove_account);
        remove.setVisibility(View.GONE);
        TextView account = uif.findViewById(R.id.accountName);
        account.setText(R.string.integrated_inbox_title);
        uif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountSelectedListener.onUnifiedInboxSelected();
            }
        });
        // The header is added before setAdapter and takes list position 0, so adapter rows start
        // at ListView position 1.
        this.listView.addHeaderView(uif);
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnAccountSelectedListener.
        onAccountSelectedListener = (OnAccountSelectedListener) context;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // No projection, selection or sort order is given, so all rows and columns of the account
        // URI are loaded.
        Uri uri = MailProvider.getAccountUri(requireContext());
        return new CursorLoader(requireContext(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor data) {
        // A null or empty result opens HostActivity. The isAdded guard keeps requireActivity from
        // throwing after detachment. This screen itself is not finished.
        if (data == null || data.getCount() == 0) {
            if(isAdded()){ //necessary if no accounts available
                final Activity activity = requireActivity();
                activity.startActivity(new Intent(getActivity(), HostActivity.class));
            }
        } else {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Removes the cursor from the adapter so it no longer uses the one being reset.
        adapter.changeCursor(null);
    }
}
