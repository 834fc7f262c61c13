package com.meltarix.android.pcl.local

import android.content.Context
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import timber.log.Timber

/**
 * Saves local PCL messages to and deletes them from the persistence layer.
 */
class LocalPCLManager(context: Context, dbName: String) {

    private val db = PclDatabaseProvider.getInstance().getPclDatabase(context, dbName)

    /**
     * Saving is skipped when the id already exists, so a second save never overwrites the stored
     * message.
     */
    fun saveLocalPclMessage(pclMessage: PCLMessage) {
        if (db.existsInDb(pclMessage.id)) {
            Timber.d("A local PCL with type %s already exists in the given database.", pclMessage.id)
            return
        }
        db.saveMessage(pclMessage)
    }

    /**
     * @return true if a message with the given pclId existed in the storage and has been removed, false if not.
     */
    fun deleteLocalPCLMessage(localPclIdProvider: LocalPclIdProvider): Boolean {
        // The id is read once so the existence check and the delete use the same value.
        val localPclId = localPclIdProvider.localPclId
        if (db.existsInDb(localPclId)) {
            db.deleteMessage(localPclId)
            return true
        }
        return false
    }
}
