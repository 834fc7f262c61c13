/*
 * Exposes the database module's four data access objects, so users get mails, folders, accounts
 * and identities from one component.
 */
package com.meltarix.portal.android.database

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao

/**
 * The data access objects that the database module hands to its users.
 */
interface DatabaseComponent {

    val mailDao: MailDao

    val folderDao: FolderDao

    val accountDao: AccountDao

    val mailIdentitiesDao: MailIdentitiesDao
}
