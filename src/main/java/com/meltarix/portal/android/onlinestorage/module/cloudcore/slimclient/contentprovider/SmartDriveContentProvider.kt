/*
 * Serves two query-only actions through a ContentProvider: a download URI lookup handed to
 * DownloadUriProvider, and deletion of one account's database. Insert, update, delete and getType
 * all throw, so callers can only use query with one of the two matched paths.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper

class SmartDriveContentProvider : ContentProvider() {

    private lateinit var downloadUriProvider: DownloadUriProvider

    override fun onCreate(): Boolean {
        // The helper is built here rather than at construction because it needs the provider's
        // context.
        downloadUriProvider = DownloadUriProvider(context!!)
        return true
    }

    override fun insert(uri: Uri?, values: ContentValues?): Uri {
        throw UnsupportedOperationException()
    }

    override fun query(uri: Uri?, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return when (URI_MATCHER.match(uri)) {
            ACTION_DOWNLOAD_URI -> downloadUriProvider.getDownloadUri(uri)
            ACTION_DELETE_DB -> {
                // The account id comes from the key_account_id query parameter. If the parameter
                // is absent, getQueryParameter returns null and that null is passed into
                // AccountId.
                val keyAccountId = uri!!.getQueryParameter("key_account_id")
                if (RestFSDatabaseHelper.deleteDatabase(context, AccountId(keyAccountId))) {
                    // an empty cursor signals a successful deletion
                    MatrixCursor(emptyArray(), 1)
                } else {
                    // Returning null rather than throwing lets the caller tell a failed deletion
                    // apart from the column-less success cursor.
                    null
                }
            }
            else -> throw UnsupportedOperationException("This type of uri is not supported:$uri")
        }
    }

    override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri?): String? {
        throw UnsupportedOperationException()
    }

    companion object {
        /**
         * The authority pattern is "*", so both paths match under any authority.
         */
        private const val AUTHORITY = "*"

        const val ACTION_DOWNLOAD_URI = 1
        const val ACTION_DELETE_DB = 2

        /**
         * A URI that matches neither path yields NO_MATCH, which falls to the else branch in query
         * and throws.
         */
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "/download_uri", ACTION_DOWNLOAD_URI)
            addURI(AUTHORITY, "/delete_db", ACTION_DELETE_DB)
        }
    }
}
