/*
 * Lists every folder of one account in a ListView fed by a CursorLoader over the folder URI, and
 * opens a popup of folder actions when a row is tapped. The account id comes from the launching
 * intent and is used both by the loader's query and by every dialog started from here. The actions
 * only open dialogs: EditFolderNameFragment for create and rename,
 * ConfirmDeleteFolderDialogFragment, and EmptyFolderConfirmationDialog. The list itself changes
 * only when the loader delivers a new cursor.
 */
package com.meltarix.portal.ui.foldermanagement;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The folders of one account: new folders are created here, own folders renamed and deleted, and
 * the trash and spam folders emptied.
 */
public class FolderManagementActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String EXTRA_ACCOUNT_ID = "FolderManagementActivity.accountId";
    public static final String EXTRA_FOLDER_ID = "FolderManagementActivity.folderId";

    /**
     * Values of the cursor's type column that decide which popup actions are visible.
     */
    private static final int FOLDER_TYPE_TRASH = 3;
    private static final int FOLDER_TYPE_SPAM = 5;
    private static final int FOLDER_TYPE_CUSTOM = 7;
    /**
     * Taken once, when the class is initialised, and shared by all instances, so initLoader
     * reconnects to the same loader after the activity is recreated.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    @Inject
    Tracker trackerHelper;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    CommandFactory commandFactory;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    private FolderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @Inject fields right after super.onCreate, before anything below runs.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.folder_management_activity);
        // The ids are read before the loader starts, because onCreateLoader puts accountId into
        // its query.
        accountId = getIntent().getLongExtra(EXTRA_ACCOUNT_ID, -333L);
        folderId = getIntent().getLongExtra(EXTRA_FOLDER_ID, -1L);

        ListView folderList = findViewById(R.id.folder_management_list);
        folderList.setEmptyView(findViewById(R.id.folder_management_empty));
        adapter = new FolderAdapter(this);
        folderList.setAdapter(adapter);
        // The id passed to the listener is the row's _id, supplied by the CursorAdapter. getItem
        // moves the adapter's cursor to the tapped position, so reading type through getCursor()
        // afterwards reads that same row.
        folderList.setOnItemClickListener((parent, view, position, id) -> showFolderActions(view, id,
                ((Cursor) adapter.getItem(position)).getInt(adapter.getCursor().getColumnIndex("type"))));
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.folder_management_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_management_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_folder) {
            // -1 as the parent creates a top-level folder.
            EditFolderNameFragment.newCreateInstance(accountId, -1L)
                    .show(getSupportFragmentManager(), EditFolderNameFragment.TAG);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only own folders can be renamed, deleted and hold new folders; trash and spam can be emptied.
     */
    private void showFolderActions(View anchor, long folderId, int folderType) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.inflate(R.menu.folder_management_folder_actions);
        Menu menu = popupMenu.getMenu();
        // For example, an own folder on an account not using the REST store shows only rename and
        // delete, and trash or spam shows only empty. Any other type shows nothing, and then no
        // popup opens.
        boolean ownFolder = folderType == FOLDER_TYPE_CUSTOM;
        boolean subfoldersSupported = isSubfolderSupported();
        menu.findItem(R.id.rename_folder).setVisible(ownFolder);
        menu.findItem(R.id.delete_folder).setVisible(ownFolder);
        menu.findItem(R.id.create_subfolder).setVisible(ownFolder && subfoldersSupported);
        menu.findItem(R.id.empty_folder).setVisible(folderType == FOLDER_TYPE_TRASH || folderType == FOLDER_TYPE_SPAM);
        if (!menu.hasVisibleItems()) {
            return;
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.rename_folder) {
                EditFolderNameFragment.newRenameInstance(accountId, folderId)
                        .show(getSupportFragmentManager(), EditFolderNameFragment.TAG);
            } else if (itemId == R.id.create_subfolder) {
                EditFolderNameFragment.newCreateInstance(accountId, folderId)
                        .show(getSupportFragmentManager(), EditFolderNameFragment.TAG);
            } else if (itemId == R.id.delete_folder) {
                // The same flag that hides create_subfolder is passed on to the delete
                // confirmation.
                ConfirmDeleteFolderDialogFragment.newInstance(folderId, accountId, subfoldersSupported)
                        .show(getSupportFragmentManager(), ConfirmDeleteFolderDialogFragment.TAG);
            } else if (itemId == R.id.empty_folder) {
                EmptyFolderConfirmationDialog.newInstance(accountId, folderType)
                        .show(getSupportFragmentManager(), EmptyFolderConfirmationDialog.TAG);
            }
            // Every click counts as handled, whichever item it was.
            return true;
        });
        popupMenu.show();
    }

    /**
     * Accounts on the REST store keep folders in folders; the deleted folder goes to the trash.
     */
    private boolean isSubfolderSupported() {
        // A missing account gives false, which hides create_subfolder.
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        return account != null && account.isUsingRestStore();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // _id is required by the CursorAdapter, and type, name and depth are read when binding
        // rows and handling clicks. The account id is bound as a selection argument rather than
        // written into the SQL text.
        return new CursorLoader(this, MailProvider.getFolderUri(this),
                new String[]{"_id", "name", "type", "depth", "unread_count"},
                "account_id=?", new String[]{String.valueOf(accountId)}, "sorting_path");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves the old cursor open, because the loader owns and closes its cursors.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        adapter.swapCursor(null);
    }

    @Override
    public String getScreenName() {
        return "folder_management";
    }

    private static class FolderAdapter extends CursorAdapter {

        FolderAdapter(Context context) {
            // Flags 0 mean the adapter registers no content observer of its own; fresh data comes
            // only through the loader.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // attachToRoot is false because the ListView adds the row itself.
            return LayoutInflater.from(context).inflate(R.layout.row_folder_list_move_to, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A recycled row keeps its holder in the tag, so only a row bound for the first time
            // does the findViewById lookups.
            FolderItemViewHolder holder = (FolderItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new FolderItemViewHolder(view.findViewById(R.id.txtFolderName),
                        view.findViewById(R.id.imgFolder), view.findViewById(R.id.txtFolderUnreadCount),
                        view.findViewById(R.id.layFolder));
                view.setTag(holder);
            }
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            FolderHelper.setSubFolderMargin(context, holder.getLayFolder(), cursor.getInt(cursor.getColumnIndex("depth")));
            holder.getName().setText(cursor.getString(cursor.getColumnIndex("name")));
            holder.getIcon().setImageResource(FolderHelper.getSecondaryFolderIconRes(type));
            // The unread count is hidden on every bind but keeps its space, since it is set
            // INVISIBLE rather than GONE.
            holder.getUnreadCount().setVisibility(View.INVISIBLE);
        }
    }
}
