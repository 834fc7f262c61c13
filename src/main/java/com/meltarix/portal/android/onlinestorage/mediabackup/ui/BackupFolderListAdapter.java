/*
 * Binds a list of BackupFolder items to rows, each showing a folder name and a switch. Flipping a
 * switch reports the folder and its new state to the presenter. Each holder turns its listener off
 * while rebinding, so the programmatic setChecked call is not reported as a user change.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

public class BackupFolderListAdapter extends RecyclerView.Adapter<BackupFolderListAdapter.BackupFolderHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until the first updateList call.
     */
    private List<BackupFolder> items = new ArrayList<>();
    private BackupFolderListPresenter presenter;

    BackupFolderListAdapter() {
        // Stable ids come from getItemId, which uses the bucket ID, so bucket IDs must be unique
        // within the list.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BackupFolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.backup_folder_list_row_item, parent, false);

        return new BackupFolderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BackupFolderHolder holder, int position) {
        BackupFolder currentBackupFolder = items.get(position);
        holder.updateFromData(currentBackupFolder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void updateList(List<BackupFolder> list) {
        // Stores the caller's list by reference and rebinds every visible row. A null list would
        // make getItemCount throw.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int androidIdPosition) {
        // The row id is the folder's bucket ID, not its position, so the id stays with the folder
        // when the list changes.
        return items.get(androidIdPosition).getBucketID();
    }

    public void setPresenter(BackupFolderListPresenter presenter) {
        this.presenter = presenter;
    }

    public class BackupFolderHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        /**
         * Set to false only for the duration of updateFromData, to mute onCheckedChanged.
         */
        private boolean isSwitchListenerActivated = true;
        private TextView folderNameTextView;
        private SwitchCompat isEnabledForBackupSwitch;
        private BackupFolder backupFolder;

        BackupFolderHolder(@NonNull View itemView) {
            super(itemView);
            bindView(itemView);
            initializeViews();
        }

        private void bindView(View itemView) {
            folderNameTextView = itemView.findViewById(R.id.backup_folder_name);
            isEnabledForBackupSwitch = itemView.findViewById(R.id.backup_folder_is_used_for_backup);
        }

        private void initializeViews() {
            isEnabledForBackupSwitch.setOnCheckedChangeListener(this);
        }

        void updateFromData(BackupFolder currentBackupFolder) {
            // Without this flag, setChecked below would fire onCheckedChanged and write an
            // unchanged state to the database as a change.
            isSwitchListenerActivated = false;
            // The folder must be stored before setChecked, so that any callback refers to this
            // row's folder and not to the previous one.
            this.backupFolder = currentBackupFolder;
            this.folderNameTextView.setText(this.backupFolder.getBucketName());
            this.isEnabledForBackupSwitch.setChecked(this.backupFolder.isEnabled());
            isSwitchListenerActivated = true;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The presenter is null until setPresenter runs. b is the switch's new checked state.
            if (presenter != null && isSwitchListenerActivated) {
                presenter.backupFolderStatusChanged(backupFolder, b);
            }
        }
    }
}
