/*
 * Lists the current container of a parent SmartDriveDialogFragment. The parent supplies the
 * resource URI, the communicator and the allowSelectFiles flag, and receives navigation and
 * selection through openContainer and fileSelected. The base class runs the loader and the view
 * states. This subclass provides the adapter, the empty views, a lazily built SlimRestFSClientImpl
 * that is shut down in onDetach, and a server sync after each performLoad when the device is
 * online. The parent's refresh is requested when the view is created and on every resume.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.recyclerviewadapter.CursorRecyclerViewAdapter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

/**
 * Displays the resources of the current container of the parent dialog
 */
public class SimpleResourcesFragment extends AbstractResourceContainerFragment implements FileSelectInsertViewHolder.OnItemClickListener {

    public static final String TAG = "SimpleResourcesFragment";

    private static final String KEY_COLOR_FOLDER_ICON = "key_color_folder_icon";

    private SlimRestFSClientImpl mClient;

    private TextView mEmptyTxtView;

    private View mEmptyView;

    private View emptyHeaderEntry;

    private CursorRecyclerViewAdapter<FileSelectInsertViewHolder> mAdapter;

    /**
     * The folder icon color travels in the arguments so it survives re-creation of the fragment;
     * each new view holder reads it from there.
     */
    public static SimpleResourcesFragment getInstance(int colorFolderIcon) {
        SimpleResourcesFragment fragment = new SimpleResourcesFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COLOR_FOLDER_ICON, colorFolderIcon);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_fragment_container, container, false);

        mEmptyView = fragmentView.findViewById(android.R.id.empty);
        emptyHeaderEntry = fragmentView.findViewById(R.id.empty_header_entry);
        mEmptyTxtView = (TextView) fragmentView.findViewById(R.id.txtEmpty);
        setHasOptionsMenu(false);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is built and attached before the base class sets the layout manager.
        // getRecyclerView finds the list through getView(), which already returns the new view at
        // this point.
        initList();
        super.onViewCreated(view, savedInstanceState);
        getParent().refresh();
    }

    public void initList() {
        emptyHeaderEntry.setVisibility(View.GONE);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Starts with no cursor; rows arrive through swapCursor in the base class's
        // onLoadFinished.
        mAdapter = new CursorRecyclerViewAdapter<FileSelectInsertViewHolder>(null, true) {

            @Override
            public void onBindViewHolder(@NonNull FileSelectInsertViewHolder holder, @NonNull Cursor cursor) {
                holder.update(cursor);
            }

            @NonNull
            @Override
            public FileSelectInsertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = layoutInflater.inflate(R.layout.row_file, parent, false);
                // Read when each holder is created, so holders made before the parent's flag
                // changed keep the older value.
                boolean allowSelectFiles = getParent().allowSelectFiles();
                int colorFolderIcon = getArguments().getInt(KEY_COLOR_FOLDER_ICON);
                return new FileSelectInsertViewHolder(view, SimpleResourcesFragment.this, allowSelectFiles, colorFolderIcon);
            }
        };
        getRecyclerView().setAdapter(mAdapter);
    }

    private SmartDriveDialogFragment getParent() {
        // Assumes the parent fragment is a SmartDriveDialogFragment; any other parent fails this
        // cast with a ClassCastException.
        return (SmartDriveDialogFragment) getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        getParent().refresh();
    }

    @Override
    protected String getCurrentResourceUri() {
        return getParent().getCurrentResourceUri();
    }

    @Override
    public RestFSClient getClient() {
        // One client per attachment: it is built on first use, then shut down and dropped in
        // onDetach.
        if (mClient == null) {
            mClient = new SlimRestFSClientImpl(getParent().getSmartDriveCommunicator());
        }

        return mClient;
    }

    protected void triggerRefresh() {
        // Sync with server
        final ConnectivityManagerWrapper connectivityManagerWrapper =
                new ConnectivityManagerWrapper(getActivity());
        // When offline, only the local data loaded by the base class is shown and the down-sync
        // flag stays unset.
        if (connectivityManagerWrapper.isConnectedToInternet()) {
            getClient().requestContainerSync(getParent().getCurrentResourceUri());
            // Marks the loader as waiting for the server result. mResourceLoader is already set
            // here because super.performLoad restarted the loader first, and restartLoader calls
            // onCreateLoader.
            setRequestDownSync(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mClient != null) {
            mClient.shutdown();
            mClient = null;
        }
    }

    @Override
    protected TextView getEmptyTextView() {
        return mEmptyTxtView;
    }

    @Override
    protected View getEmptyView() {
        return mEmptyView;
    }

    @Override
    protected CursorRecyclerViewAdapter getCursorAdapter() {
        return mAdapter;
    }

    @Override
    protected int getPrimaryLoaderId() {
        return LOADER_ID_DEFAULT;
    }

    @Override
    public void performLoad(String resourceUri, boolean destroy) {
        super.performLoad(resourceUri, destroy);
        triggerRefresh();
    }

    @Override
    public void onItemClicked(int position) {
        // The position maps to a cursor row. Columns are read by name: resourceURI, name and
        // metaETag for every row, and size only for files.
        Cursor cursorResponseResourceInfo = getCursorAdapter().getItem(position);
        ResourceType resourceType = ResourceType.fromCursor(cursorResponseResourceInfo);
        String resourceUri = cursorResponseResourceInfo.getString(cursorResponseResourceInfo.getColumnIndex("resourceURI"));
        String filename = cursorResponseResourceInfo.getString(cursorResponseResourceInfo.getColumnIndex("name"));
        String etag = cursorResponseResourceInfo.getString(cursorResponseResourceInfo.getColumnIndex("metaETag"));

        // Only CONTAINER and ALIASCONTAINER are opened as folders; every other type goes to
        // fileSelected.
        boolean isContainerResource = ResourceType.CONTAINER == resourceType || ResourceType.ALIASCONTAINER == resourceType;

        if (isContainerResource) {
            getParent().openContainer(resourceUri, filename, etag);
        } else {
            long filesize = cursorResponseResourceInfo.getLong(cursorResponseResourceInfo.getColumnIndex("size"));
            getParent().fileSelected(resourceUri, filename, filesize);
        }
    }
}
