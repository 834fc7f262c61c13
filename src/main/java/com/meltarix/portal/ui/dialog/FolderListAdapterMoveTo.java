/*
 * Binds folder rows from a cursor into the move-target list, indenting each row by its depth and
 * showing an icon chosen by its type. Every row is inflated from one layout. On first bind a row
 * gets a FolderItemViewHolder in its tag, so recycled rows skip the view lookups. The cursor must
 * contain name, depth and type columns, which the folder chooser's projection supplies.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;

import de.melvovel.mobile.android.mail.R;

/**
 * Contains information how a folder should be displayed.
 */
public class FolderListAdapterMoveTo extends CursorAdapter {

    protected final int currentBrand;

    private final LayoutInflater inflater;

    public FolderListAdapterMoveTo(final Activity activity) {
        // The adapter starts with no cursor and flag 0, so it neither requeries on its own nor
        // registers content observers; cursors arrive through changeCursor.
        super(activity, null, 0);
        currentBrand = BrandHelper.detectBrand(activity.getPackageName());
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return inflater.inflate(R.layout.row_folder_list_move_to, null);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        FolderItemViewHolder folderItemViewHolder;
        if (view.getTag() != null) {
            folderItemViewHolder = (FolderItemViewHolder) view.getTag();
        } else {
            folderItemViewHolder = new FolderItemViewHolder(
                view.findViewById(R.id.txtFolderName),
                view.findViewById(R.id.imgFolder),
                view.findViewById(R.id.txtFolderUnreadCount),
                view.findViewById(R.id.layFolder));
            view.setTag(folderItemViewHolder);
        }
        // Column indexes are looked up on each bind. getColumnIndex returns -1 for a missing
        // column, so the cursor must carry these names.
        int colNameIndex = cursor.getColumnIndex("name");
        int colDepthIndex = cursor.getColumnIndex("depth");
        int colTypeIndex = cursor.getColumnIndex("type");
        String name = cursor.getString(colNameIndex);
        int depth = cursor.getInt(colDepthIndex);
        FolderHelper.setSubFolderMargin(context, folderItemViewHolder.getLayFolder(), depth);
        folderItemViewHolder.getName().setText(name);

        int type = cursor.getInt(colTypeIndex);
        folderItemViewHolder.getIcon().setImageResource(FolderHelper.getSecondaryFolderIconRes(type));
        // INVISIBLE hides the unread counter but keeps its space in the layout.
        folderItemViewHolder.getUnreadCount().setVisibility(View.INVISIBLE);
        // The background is set on every bind, so every row, new or recycled, ends up transparent.
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }
}
