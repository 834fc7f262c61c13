/*
 * Lists the folders of the account chosen earlier in widget setup and passes the tapped folder to
 * the hosting activity. A cursor loader queries the mail provider's folder URI, filtered by that
 * account and sorted by sorting_path, and hands the cursor to the adapter. The adapter reports
 * taps through onFolderButtonClicked, which forwards them to OnFolderSelectedListener. The host
 * must implement both interfaces declared here, because onAttach casts to each.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.appwidget.config.adapter.AppWidgetFolderListAdapter;

import de.melvovel.mobile.android.mail.R;

public class AppWidgetFolderConfigFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AppWidgetFolderListAdapter.OnFolderButtonClickListener{

    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();
    public static final String TAG = AppWidgetFolderConfigFragment.class.getName();

    @BindView(R.id.folder_list)
    ListView listView;

    private AppWidgetFolderListAdapter adapter;
    private OnFolderSelectedListener onFolderSelectedListener;
    private AppConfigActivityInterface appConfigActivityInterface;


    public AppWidgetFolderConfigFragment() {
        // Required empty public constructor
    }


    /**
     * No arguments are passed; the account id comes from the host when the query is built.
     */
    public static AppWidgetFolderConfigFragment newInstance() {return new AppWidgetFolderConfigFragment();}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AppWidgetFolderListAdapter(getActivity(), this);
        // initLoader leads to onCreateLoader, which reads appConfigActivityInterface. onAttach
        // runs before onCreate, so that field is already set.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.app_widget_config_folder_fragment, container, false);
        ButterKnife.bind(this, root);
        initAccountsListView();
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either cast throws ClassCastException if the host lacks that interface.
        onFolderSelectedListener = (OnFolderSelectedListener) context;
        appConfigActivityInterface = (AppConfigActivityInterface) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Attaches the folder adapter to the bound list.
     */
    private void initAccountsListView(){
        this.listView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Uri uri = MailProvider.getFolderUri(requireContext());
        // Filters on account_id through a bound parameter. For example, selected account 7 gives
        // selectionArgs {"7"}, so only that account's folders load, ordered by sorting_path.
        final String selection = "account_id=?";
        final String[] selectionArgs = {Long.toString(appConfigActivityInterface.getSelectedAccountId())};
        return new CursorLoader(
                requireContext(),
                uri,
                null,
                selection,
                selectionArgs,
                "sorting_path"
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor data) {
       // Replaces the adapter's cursor with the loaded one, which may be null.
       adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * Trigger folder selection callback.
     *
     * @param folderId the id of the selected folder
     */
    @Override
    public void onFolderButtonClicked(long folderId){
        onFolderSelectedListener.onFolderSelected(folderId);
    }

    public interface OnFolderSelectedListener{
        void onFolderSelected(final long folderId);
    }

    /**
     * Lets the fragment read the selected account id from the host without knowing the host's
     * class.
     */
    public interface AppConfigActivityInterface {
        long getSelectedAccountId();
    }
}
