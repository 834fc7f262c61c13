/*
 * Binds one upload queue row to a recycled list item view. update converts the row's stored status
 * and failure type into their enum forms, sets the file icon and an upload indicator background,
 * looks up the account's login name, and passes all of it to TransferViewHolder.update together
 * with the row id and the shared bitmap cache.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;

public class UploadQueueViewHolder extends TransferViewHolder<UploadQueueRow> {

    private final OnlineStorageAccountManager accountManager;

    public UploadQueueViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
        // The account manager is fetched from the application component once per holder and reused
        // for every bind.
        accountManager = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
    }

    @Override
    public void update(UploadQueueRow row, LruCache<String, Integer> bitmapCache) {
        Status status = Status.fromInteger(row.getStatus());
        ErrorType failureType = ErrorType.fromString(row.getFailureType());

        Context context = icon.getContext();
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_file);
        icon.setImageDrawable(drawable);

        // Holders are reused across rows, so the background is set in both branches; resource 0
        // clears an indicator left over from a row that was processing.
        if (status == Status.PROCESSING) {
            icon.setBackgroundResource(android.R.drawable.stat_sys_upload);
        } else {
            icon.setBackgroundResource(0);
        }

        // If the row's account is not found, a null login name is passed on.
        OnlineStorageAccount account = accountManager.getAccount(row.getAccount());
        String loginName = account != null ? account.getLoginName() : null;
        super.update(row.getName(), row.getSize(), status, loginName, failureType, row.getId(), bitmapCache);
    }
}
