/*
 * Shared by the list and grid row holders of one account: it answers whether a resource is kept
 * offline for that account and which folder icon a system folder gets.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import androidx.annotation.DrawableRes;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

/**
 * What the list and grid rows of one account show alike: the offline mark and the folder icon.
 */
class ViewHolderHelper {

    private final AccountId accountId;

    ViewHolderHelper(AccountId accountId) {
        this.accountId = accountId;
    }

    boolean isAvailableOffline(Resource resource) {
        // The account id fixed at construction decides whose offline copies are checked, so the
        // same resource can give different answers in different accounts.
        return FileUtils.isSyncedDown(accountId, resource);
    }

    @DrawableRes
    int getFolderIcon(Contract.SystemFolder systemFolder, boolean isListRow) {
        return IconHelper.getFolderIconRes(systemFolder, false);
    }
}
