/*
 * Lets the user pick a target folder in one account, leaving out the current folder and several
 * folder types, and reports the id of the picked folder to a listener. newInstance stores the
 * account id and the current folder id. onCreate checks that the parent fragment or the activity
 * implements OnFolderChosenInterface, injects the tracker and reads the ids. onCreateView builds
 * the list and starts a CursorLoader, whose query onCreateLoader builds from those ids. The loader
 * callbacks then swap cursors into FolderListAdapterMoveTo. A row click sends the row id to the
 * parent fragment if it listens, otherwise to the activity, and then dismisses the dialog.
 */
package com.meltarix.portal.ui.dialog;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Folder selection dialog!
 */
public class ChooseFolderDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener,
    LoaderManager.LoaderCallbacks<Cursor> {

    private static final String ACCOUNT_ID = "accountId";

    private static final String FOLDER_ID = "folderId";

    public static final String TAG = "ChooseFolderDialogFragment";

    /**
     * Read once for the class and used both to start the loader in onCreateView and to destroy it
     * in onDestroyView.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    protected long accountId;

    private long currentFolderId;

    private FolderListAdapterMoveTo adapter;

    @Inject
    Tracker trackerHelper;

    /**
     * OnFolderChosenInterface.
     */
    public interface OnFolderChosenInterface {
        /**
         * Method to be called after a folder was selected.
         *
         * @param selectedFolderId The id of the selected folder.
         */
        void onFolderChosen(long selectedFolderId);
    }

    public ChooseFolderDialogFragment() {
    }

    public static ChooseFolderDialogFragment newInstance(long accountId, long folderId) {
        ChooseFolderDialogFragment frag = new ChooseFolderDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID, accountId);
        args.putLong(FOLDER_ID, folderId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs in onCreate, so a host without the callback fails as soon as the dialog
        // is created, not on the first click, where onItemClick casts without checking.
        if (!(getParentFragment() instanceof OnFolderChosenInterface)
                && !(getActivity() instanceof OnFolderChosenInterface)) {
            throw new IllegalStateException("Calling fragment or activity must implement OnFolderChosenInterface");
        }

        // Both ids come only from the arguments, which newInstance always sets.
        if (getArguments() == null) {
            throw new IllegalArgumentException("Arguments missing");
        }

        // Injection must come before onCreateView, which calls trackerHelper.
        ComponentProvider.getApplicationComponent().inject(this);

        accountId = getArguments().getLong(ACCOUNT_ID);
        currentFolderId = getArguments().getLong(FOLDER_ID);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_choose_folder, container, false);

        final ListView lv = view.findViewById(R.id.listView);
        final View emptyLayout = view.findViewById(R.id.emptyLayout);
        lv.setOnItemClickListener(this);
        lv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setLongClickable(true);
        lv.setFastScrollEnabled(true);
        lv.setScrollingCacheEnabled(true);
        lv.setSaveEnabled(true);
        // The empty layout shows whenever the adapter has no rows: before the first load finishes,
        // and when the query filters out every folder.
        lv.setEmptyView(emptyLayout);

        adapter = new FolderListAdapterMoveTo(requireActivity());

        // The adapter starts without a cursor; onLoadFinished supplies one when the query
        // completes.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        lv.setAdapter(adapter);
        getDialog().setTitle(R.string.choose_folder_title);

        trackerHelper.callTracker(TrackerSection.MOVETARGETFOLDER);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader together with the view stops callbacks into an adapter whose list
        // is gone; the next onCreateView starts a fresh query.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

        // The parent fragment takes precedence over the activity, in the same order onCreate
        // checks them. id is the adapter's row id, which CursorAdapter takes from the _id column,
        // so it is the folder id.
        if (getParentFragment() instanceof OnFolderChosenInterface) {
            ((OnFolderChosenInterface) getParentFragment()).onFolderChosen(id);
        } else {
            ((OnFolderChosenInterface) requireActivity()).onFolderChosen(id);
        }

        dismiss();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri uri = MailProvider.getFolderUri(getActivity());
        // The placeholders are bound in order: the account id, the current folder id to leave out,
        // then four type values. For account 5 and folder 12 the arguments are "5", "12", "2",
        // "4", "1", "9".
        String selection = "account_id=? AND _id!=? AND type NOT IN (?,?,?,?)";
        // folder types that are not offered as move targets
        String[] selectionArgs = { String.valueOf(accountId), String.valueOf(currentFolderId),
            String.valueOf(2), String.valueOf(4),
            String.valueOf(1), String.valueOf(9) };
        // CursorAdapter needs _id, and the adapter binds name, depth and type. Rows appear in the
        // list in sorting_path order.
        String[] projection = new String[] { "_id", "account_id", "type", "name", "depth", "sorting_path" };
        String sortKey = "sorting_path";
        return new CursorLoader(requireContext(), uri, projection, selection, selectionArgs, sortKey);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The isAdded check keeps a late cursor from reaching the adapter after the fragment has
        // been detached.
        if (isAdded()) {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (isAdded()) {
            adapter.changeCursor(null);
        }
    }
}
