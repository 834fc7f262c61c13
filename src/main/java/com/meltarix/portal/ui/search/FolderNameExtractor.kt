package com.meltarix.portal.ui.search

import android.content.Context
import android.util.LongSparseArray
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import javax.inject.Inject

class FolderNameExtractor @Inject constructor(
    private val context: Context,
    private val preferences: Preferences
) {

    /**
     * Keyed by folder id alone, not by account. Entries are never removed, so a cached name
     * persists for the lifetime of this instance.
     */
    private val folderNameCache = LongSparseArray<String>()

    /**
     * Extract the localized folder name from the given mail list mail item, this is done by taking the account
     * and folder that the mail list mail item belongs to and translate the displayable folder name into the current
     * language.
     *
     * The extracted folder name is then placed into a cache in order to accelerate subsequent extraction of the same
     * folder name.
     */
    fun extractFromMailItem(mailListMailItem: MailListMailItem): String {
        var folderName = folderNameCache[mailListMailItem.folderId]

        if (folderName == null) {

            // If the account is unknown, nothing is cached and an empty string is returned, so the
            // next call looks it up again.
            preferences.getAccount(mailListMailItem.accountId)?.let { account ->
                    val rawFolderName = FolderHelper.getFolderName(mailListMailItem.folderId)
                    folderName = FolderHelper.getDisplayableFolderName(rawFolderName, account, context)
                    // append is fastest when ids arrive in increasing order and otherwise behaves
                    // like put.
                    folderNameCache.append(mailListMailItem.folderId, folderName)
                }
        }

        return folderName ?: ""
    }
}
